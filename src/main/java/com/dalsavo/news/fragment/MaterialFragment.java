/*
 * Shows three entries, text, image and video, that each open the matching material activity. A tap
 * works only when App.openid is set; otherwise a login prompt toast appears. Activities are
 * started from the parent fragment's activity, so this fragment must sit inside a parent fragment,
 * as it does as the first type 4 page of MainFragment.
 */
package com.dalsavo.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aries.library.fast.util.FastUtil;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.activity.PhotoMaterialActivity;
import com.dalsavo.news.activity.TextMaterialActivity;
import com.dalsavo.news.activity.VideoMaterialActivity;

public class MaterialFragment extends Fragment {
    @BindView(R.id.text)
    LinearLayout mText;
    @BindView(R.id.image)
    LinearLayout mImage;
    @BindView(R.id.video)
    LinearLayout mVideo;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * 默认的newInstance
     *
     * @param title
     * @return
     */
    public static MaterialFragment newInstance(String title) {
        // The title argument is ignored; every instance is the same.
        return new MaterialFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material, container, false);
        // Binding happens before the view is returned, so the three layouts and their click
        // listeners are ready once the view is shown.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners when the view is destroyed.
        unbinder.unbind();
    }

    @OnClick({R.id.text, R.id.image, R.id.video})
    public void onViewClicked(View view) {
        // A null openid counts as logged out; the tap stops after the toast.
        if (App.openid == null) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
        case R.id.text:
            // getParentFragment() must be non-null here; launching from its activity ties the new
            // screen to the host screen.
            FastUtil.startActivity(this.getParentFragment().getActivity(), TextMaterialActivity.class);
            break;
        case R.id.image:
            FastUtil.startActivity(this.getParentFragment().getActivity(), PhotoMaterialActivity.class);
            break;
        case R.id.video:
            FastUtil.startActivity(this.getParentFragment().getActivity(), VideoMaterialActivity.class);
            break;
        }
    }
}

/*
 * Builds the profile screen: a header with avatar, name and a verification link, plus entries that
 * open per-user activities. Login state lives in the static App fields openid, nickname and
 * headimgurl. onResume reads those fields to switch the header from its login prompt to the user's
 * name and round avatar. Every click goes through the single onClick switch, and most entries
 * first require App.openid to be non-null, otherwise showing a toast instead of navigating.
 * clear() resets those shared fields and restores the header's logged-out look and click handlers,
 * and a hosting context that does not implement OnFragmentInteractionListener makes attaching
 * fail.
 */
package com.dalsavo.news.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.activity.CollectionActivity;
import com.dalsavo.news.activity.HistoryActivity;
import com.dalsavo.news.activity.ManageActivity;
import com.dalsavo.news.activity.MyCommentActivity;
import com.dalsavo.news.activity.MyPublishActivity;
import com.dalsavo.news.activity.SuggestionActivity;
import com.dalsavo.news.wxapi.WXShare;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments bundle in onCreate; they stay null when the fragment was built
     * without newInstance.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyFragment.
     */
    public static MyFragment newInstance(String param1, String param2) {
        // Storing values in the arguments bundle rather than in fields lets onCreate read them
        // back when the system recreates the fragment through the empty constructor.
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Assigned in onCreateView; onResume and clear() both dereference them, so neither may run
     * before the view exists.
     */
    private TextView name, auth;
    private ImageView portrait;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Every clickable view shares this fragment as its listener; onClick tells them apart by
        // view id.
        view.findViewById(R.id.t1).setOnClickListener(this);
        view.findViewById(R.id.t2).setOnClickListener(this);
        view.findViewById(R.id.t3).setOnClickListener(this);
        view.findViewById(R.id.t4).setOnClickListener(this);
        view.findViewById(R.id.layout_suggest).setOnClickListener(this);
        view.findViewById(R.id.layout_clear).setOnClickListener(this);
        view.findViewById(R.id.layout_manage).setOnClickListener(this);

        name = view.findViewById(R.id.textView);
        auth = view.findViewById(R.id.textViewAuth);
        portrait = view.findViewById(R.id.portrait);
        portrait.setOnClickListener(this);
        name.setOnClickListener(this);
        auth.setOnClickListener(this);
        // Hidden until onResume finds a nickname, so the verification entry appears only once
        // login data exists.
        auth.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty nickname leaves the login prompt in place; for example, an empty string
        // keeps the name clickable and the verification entry hidden.
        if (App.nickname != null && App.nickname.length() > 0) {
            name.setText(App.nickname);
            // Removing the listener stops a logged-in user from restarting authorization by
            // tapping the name; clear() attaches it again.
            name.setOnClickListener(null);
            auth.setVisibility(View.VISIBLE);
        }
        if (App.headimgurl != null && App.headimgurl.length() > 0) {
            // Glide ties the request to this fragment's lifecycle, and CircleCrop makes the
            // downloaded image show as a circle in the portrait view.
            Glide
                    .with(this)
                    .load(App.headimgurl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(portrait);
            // Like the name, the avatar stops launching authorization once a picture URL is
            // present.
            portrait.setOnClickListener(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException if the host does not implement the
        // interface, rather than later at first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so a detached fragment does not keep it alive.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar and name fall through to the same case and both start authorization; onResume
            // and clear() toggle whether they can be clicked at all.
            case R.id.portrait:
            case R.id.textView:
                sendWXAuth();
                break;
            case R.id.textViewAuth:
                showDialog();
                break;

            case R.id.t1:
                // Only openid is checked, so a nickname without an openid still counts as logged
                // out; the early return skips navigation after the short login-required toast.
                if (App.openid == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.t2:
                if (App.openid == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), MyCommentActivity.class));
                break;
            case R.id.t3:
                if (App.openid == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), MyPublishActivity.class));
                break;
            case R.id.t4:
                if (App.openid == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;

            case R.id.layout_suggest:
                if (App.openid == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            case R.id.layout_clear:
                // Clearing needs confirmation; the negative button gets a null listener, which
                // just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("是否清空个人信息？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs from the dialog callback on the main thread, so clear() can update
                        // views directly.
                        clear();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;


            case R.id.layout_manage:
                if (App.openid == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ManageActivity.class));
                break;

        }
    }

    private void clear() {

        // These are shared static fields, so nulling them affects every reader of App, not just
        // this screen, and makes the openid checks in onClick fail again.
        App.openid = null;
        App.nickname = null;
        App.headimgurl = null;
        name.setText("微信登录");
        // Re-registers the listeners removed in onResume so the name and avatar can start
        // authorization again.
        name.setOnClickListener(MyFragment.this);
        auth.setVisibility(View.INVISIBLE);
        portrait.setImageResource(R.mipmap.portrait);
        portrait.setOnClickListener(MyFragment.this);
        Toast.makeText(getActivity(), "清除完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void clearCache();
    }


    protected void showDialog() {
        // Inflated without a parent because the dialog supplies its own container through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_auth, null);
        EditText nameEdit = view.findViewById(R.id.editTextName);
        EditText numEdit = view.findViewById(R.id.editTextNum);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("实名认证");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Sends a WeChat OpenSDK authorization request through the API object held by WXShare; the
     * method returns right after sending and does not wait for a response.
     */
    public void sendWXAuth() {
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for the user's basic profile, matching the nickname and
        // avatar this fragment displays.
        req.scope = "snsapi_userinfo";
        WXShare wxShare = new WXShare(getActivity());
        wxShare.getApi().sendReq(req);
    }
}

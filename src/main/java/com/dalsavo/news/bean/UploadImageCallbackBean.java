/*
 * Empty bean class; it declares no fields, constructors or methods.
 */
package com.dalsavo.news.bean;

public class UploadImageCallbackBean {
}

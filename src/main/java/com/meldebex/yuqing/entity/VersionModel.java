/*
 * Plain data holder for an app release: numeric version code, display name, update notes, download
 * URL, a forced-update flag and three contact strings, all public and all set by the one
 * constructor.
 */
package com.meldebex.yuqing.entity;

public class VersionModel {
  
  /**版本号*/
  public long versioncode;
  /**版本名字*/
  public String versionname;
  /**描述信息,更新说明*/
  public String description;
  
  /**更新URL*/
  public String url;
  
  /**是否是强制更新*/
  public boolean isForce;
  
  public String tel;

  public String qq;

  public String wechat;

  public VersionModel(long versioncode, String versionname, String description, String url, boolean isForce, String tel, String qq, String wechat) {
    this.versioncode = versioncode;
    this.versionname = versionname;
    this.url = url;
    this.description = description;
    this.isForce = isForce;
    this.tel = tel;
    this.qq = qq;
    this.wechat = wechat;
  }

  @Override
  public String toString() {
    // Lists wechat before qq, the reverse of the field and constructor order; string fields print
    // inside quotes, so a null shows as 'null'.
    return "VersionModel{" +
        "versioncode=" + versioncode +
        ", versionname='" + versionname + '\'' +
        ", description='" + description + '\'' +
        ", url='" + url + '\'' +
        ", isForce=" + isForce +
        ", tel='" + tel + '\'' +
        ", wechat='" + wechat + '\'' +
        ", qq='" + qq + '\'' +
        '}';
  }
}

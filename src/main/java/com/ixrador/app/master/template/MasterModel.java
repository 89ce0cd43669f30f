/*
 * Data for the grouped master list: each TagsEntity becomes one adapter section and each TagInfo
 * one row within it.
 */
package com.ixrador.app.master.template;

import java.util.ArrayList;

public class MasterModel {
  public ArrayList<TagsEntity> tagsEntities=new ArrayList<>();
  public static  class TagsEntity{
    public boolean isFav;
    public  ArrayList<TagInfo> tagInfos=new ArrayList<>();

    public static class TagInfo{
      public String uid;
      public String headIcon;

      public String nickname;
      public String mobile;
      public String score;
      public String sueTimes;

      public String orderFinished;
      public String service;
      public String isFav;
      public String inTime;
      public String id;
      /**
       * Kept on the model, not the holder, so the expanded state is restored when the row is
       * rebound.
       */
      public boolean isExpand=false;
      public String pinyin;
      /**
       * Defaults to "A" and becomes the section title for groups that are not favourites.
       */
      public String head="A";
    }
  }
}

package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.R;

import java.util.HashMap;

public final class ExpressCompanyHelper {
  public static final HashMap COMPANY_NAMES = new CompanyNameMap();
  public static int getCompanyLogoId(String courierId, Context context) {
    if (courierId == null) courierId = "no_picture";
    int id = context.getResources().getIdentifier(courierId, "drawable", "com.cyvonia.ekd.android.phone.customer");
    if (id <= 0) id = R.drawable.expresscompany_logo_default;
    return id;
  }
  public static String[] getCourierCodes(String trackingNo) {
      String[] trackingCodes = new String[0];
      switch(trackingNo.length()){
          case 10:
              String tmpNo = trackingNo.substring(0,1);
              if(tmpNo.matches("[0-9]+$")){
                  trackingCodes = new String[]{"yuantong","guotongkuaidi","zhaijisong"};
              }else{
                  trackingCodes = new String[]{"yuantong"};
              }
              break;
          case 12:
              tmpNo = trackingNo.substring(0,3);
              if(tmpNo.matches("[0-9]+$")) {
                  int word = Integer.parseInt(tmpNo);
                  if(word == 568 || word == 668||word == 888||word == 868||word == 468||word == 588||word == 900 ||
                          word == 368 || word == 268){
                      trackingCodes = new String[]{"shentong"};
                  }
                  if(word == 761 || word == 717 || word == 718 || word == 762 || word == 763||word == 358||
                          word == 728 || word == 778 || word == 618|| word == 738 || word == 751){
                      trackingCodes = new String[]{"zhongtong"};
                  }
                  if(word < 100 || word == 205 || word == 114|| word == 131 || word == 903|| word == 117 || word == 966
                          ||word == 302 || word == 199 || word == 113|| word == 203 || word == 204){
                      trackingCodes = new String[]{"shunfeng"};
                  }
                  if(word == 210 || word == 280 || word == 250||word == 240){
                      trackingCodes = new String[]{"huitongkuaidi"};
                  }
                  if(word == 560 || word == 580){
                      trackingCodes = new String[]{"tiantian"};
                  }
                  if(word == 300 || word == 710){
                      trackingCodes = new String[]{"quanfengkuaidi"};
                  }
                  if(word == 768){
                      trackingCodes = new String[]{"shentong","zhongtong"};
                  }
                  if(word == 220){
                      trackingCodes = new String[]{"shentong","huitongkuaidi"};
                  }
                  if(word == 701 || word == 518 || word == 660  || word== 118 || word== 757){
                      trackingCodes = new String[]{"zhongtong","shunfeng"};
                  }
                  if(word == 350){
                      trackingCodes = new String[]{"huitongkuaidi","quanfengkuaidi"};
                  }
                  if(word == 310){
                      trackingCodes = new String[]{"shunfeng","huitongkuaidi"};
                  }
                  if(word == 550 || word == 886 || word == 530){
                      trackingCodes = new String[]{"shunfeng","tiantian"};
                  }
                  if(word == 688){
                      trackingCodes = new String[]{"shentong","zhongtong","shunfeng"};
                  }
              }
              if(tmpNo.matches("[a-zA-Z]+$")){
                  trackingCodes = new String[]{"yuantong"};
              }
              break;
          case 8:
          case 9:
              trackingCodes = new String[]{"debangwuliu"};
              break;
          case 13:
              tmpNo = trackingNo.substring(0,2);
              if(tmpNo.matches("[0-9]+$")){
                      tmpNo = trackingNo.substring(0,3);
                      if(tmpNo.matches("[0-9]+$")) {
                          int word = Integer.parseInt(tmpNo);
                          if(word == 120 || word == 190||word == 160||word == 100||word == 170||word == 150||word == 800 ||
                                  word == 900 || word == 200|| word == 500 || word == 880|| word == 660){
                              trackingCodes = new String[]{"yunda"};
                              break;
                          }
                          if((word >= 101 && word <= 130) && (word != 113 && word != 120)){
                              trackingCodes = new String[]{"ems"};
                          }
                          if(word == 100){
                              trackingCodes = new String[]{"yunda","ems"};
                          }
                          if(word == 113){
                              trackingCodes = new String[]{"ems","rufengda"};
                          }
                          if(word == 313 || word == 513 || word == 713|| word == 913){
                              trackingCodes = new String[]{"rufengda","yunda","ems"};
                          }
                      }
              }
              tmpNo = trackingNo.substring(11,12);
              if(tmpNo.matches("[a-zA-Z]+$")){
                  trackingCodes = new String[]{"ems"};
              }
              break;
          case 14:
              trackingCodes = new String[]{"rufengda"};
              break;
      }
      return trackingCodes;
  }
}

/*
 * Helpers for identifying an express company. getCompanyLogoId turns a company code into a
 * drawable resource id, and getCourierCodes guesses which couriers a tracking number may belong to
 * from its length and leading characters, returning codes that are keys of COMPANY_NAMES. Neither
 * method keeps state; COMPANY_NAMES is built once when the class loads.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.R;

import java.util.HashMap;

public final class ExpressCompanyHelper {
  public static final HashMap COMPANY_NAMES = new CompanyNameMap();
  /**
   * The code is used directly as a drawable resource name in the app package, so a company with
   * code shentong needs a drawable named shentong.
   */
  public static int getCompanyLogoId(String companyCode, Context context) {
    if (companyCode == null) companyCode = "no_picture";
    int id = context.getResources().getIdentifier(companyCode, "drawable", "com.cyvonia.ekd.android.phone.customer");
    // getIdentifier returns 0 when no drawable has that name, which falls back to the default
    // logo; a null code is first replaced by no_picture and goes through the same lookup.
    if (id <= 0) id = R.drawable.expresscompany_logo_default;
    return id;
  }
  /**
   * trackingNo must not be null, as its length is read first. The result is never null: lengths
   * other than 8, 9, 10, 12, 13 and 14, or prefixes matching no rule, give an empty array.
   */
  public static String[] getCourierCodes(String trackingNo) {
      String[] trackingCodes = new String[0];
      switch(trackingNo.length()){
          case 10:
              String segment = trackingNo.substring(0,1);
              // matches tests the whole segment, so the trailing $ adds nothing; a leading digit
              // gives three candidates, anything else only yuantong.
              if(segment.matches("[0-9]+$")){
                  trackingCodes = new String[]{"yuantong","guotongkuaidi","zhaijisong"};
              }else{
                  trackingCodes = new String[]{"yuantong"};
              }
              break;
          case 12:
              segment = trackingNo.substring(0,3);
              // The three-digit prefix is parsed as a number, so leading zeros vanish:
              // 012345678901 gives 12, which is below 100 and yields shunfeng. The if blocks are
              // not chained with else, so a later match replaces an earlier one.
              if(segment.matches("[0-9]+$")) {
                  int segmentNumber = Integer.parseInt(segment);
                  if(segmentNumber == 568 || segmentNumber == 668||segmentNumber == 888||segmentNumber == 868||segmentNumber == 468||segmentNumber == 588||segmentNumber == 900 ||
                          segmentNumber == 368 || segmentNumber == 268){
                      trackingCodes = new String[]{"shentong"};
                  }
                  if(segmentNumber == 761 || segmentNumber == 717 || segmentNumber == 718 || segmentNumber == 762 || segmentNumber == 763||segmentNumber == 358||
                          segmentNumber == 728 || segmentNumber == 778 || segmentNumber == 618|| segmentNumber == 738 || segmentNumber == 751){
                      trackingCodes = new String[]{"zhongtong"};
                  }
                  if(segmentNumber < 100 || segmentNumber == 205 || segmentNumber == 114|| segmentNumber == 131 || segmentNumber == 903|| segmentNumber == 117 || segmentNumber == 966
                          ||segmentNumber == 302 || segmentNumber == 199 || segmentNumber == 113|| segmentNumber == 203 || segmentNumber == 204){
                      trackingCodes = new String[]{"shunfeng"};
                  }
                  if(segmentNumber == 210 || segmentNumber == 280 || segmentNumber == 250||segmentNumber == 240){
                      trackingCodes = new String[]{"huitongkuaidi"};
                  }
                  if(segmentNumber == 560 || segmentNumber == 580){
                      trackingCodes = new String[]{"tiantian"};
                  }
                  if(segmentNumber == 300 || segmentNumber == 710){
                      trackingCodes = new String[]{"quanfengkuaidi"};
                  }
                  // Example: 768123456789 has prefix 768 and so gets both shentong and zhongtong.
                  if(segmentNumber == 768){
                      trackingCodes = new String[]{"shentong","zhongtong"};
                  }
                  if(segmentNumber == 220){
                      trackingCodes = new String[]{"shentong","huitongkuaidi"};
                  }
                  if(segmentNumber == 701 || segmentNumber == 518 || segmentNumber == 660  || segmentNumber== 118 || segmentNumber== 757){
                      trackingCodes = new String[]{"zhongtong","shunfeng"};
                  }
                  if(segmentNumber == 350){
                      trackingCodes = new String[]{"huitongkuaidi","quanfengkuaidi"};
                  }
                  if(segmentNumber == 310){
                      trackingCodes = new String[]{"shunfeng","huitongkuaidi"};
                  }
                  if(segmentNumber == 550 || segmentNumber == 886 || segmentNumber == 530){
                      trackingCodes = new String[]{"shunfeng","tiantian"};
                  }
                  if(segmentNumber == 688){
                      trackingCodes = new String[]{"shentong","zhongtong","shunfeng"};
                  }
              }
              // An all-letter prefix gives yuantong; a mixed prefix such as A12 matches neither
              // test and leaves the array empty.
              if(segment.matches("[a-zA-Z]+$")){
                  trackingCodes = new String[]{"yuantong"};
              }
              break;
          // Eight or nine characters map to debangwuliu whatever they contain.
          case 8:
          case 9:
              trackingCodes = new String[]{"debangwuliu"};
              break;
          case 13:
              segment = trackingNo.substring(0,2);
              if(segment.matches("[0-9]+$")){
                      segment = trackingNo.substring(0,3);
                      if(segment.matches("[0-9]+$")) {
                          int segmentNumber = Integer.parseInt(segment);
                          if(segmentNumber == 120 || segmentNumber == 190||segmentNumber == 160||segmentNumber == 100||segmentNumber == 170||segmentNumber == 150||segmentNumber == 800 ||
                                  segmentNumber == 900 || segmentNumber == 200|| segmentNumber == 500 || segmentNumber == 880|| segmentNumber == 660){
                              trackingCodes = new String[]{"yunda"};
                              // This break leaves the switch at once, so a yunda prefix is never
                              // changed by the later rules or by the letter test at index 11.
                              break;
                          }
                          // The ems range is 101 to 130 inclusive, leaving out 113 and 120, which
                          // have their own rules.
                          if((segmentNumber >= 101 && segmentNumber <= 130) && (segmentNumber != 113 && segmentNumber != 120)){
                              trackingCodes = new String[]{"ems"};
                          }
                          if(segmentNumber == 100){
                              trackingCodes = new String[]{"yunda","ems"};
                          }
                          if(segmentNumber == 113){
                              trackingCodes = new String[]{"ems","rufengda"};
                          }
                          if(segmentNumber == 313 || segmentNumber == 513 || segmentNumber == 713|| segmentNumber == 913){
                              trackingCodes = new String[]{"rufengda","yunda","ems"};
                          }
                      }
              }
              // A letter at index 11, the twelfth character, overrides the prefix rules:
              // EA123456789CN skips them since EA is not numeric, and its C at index 11 gives ems.
              segment = trackingNo.substring(11,12);
              if(segment.matches("[a-zA-Z]+$")){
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

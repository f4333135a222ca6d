/*
 * String names of analytics events, plus a shared "value" key. The fields are static but not
 * final, so any code can reassign them and every reader then sees the new value.
 */
package com.pelvania.analyzer.analytics;

/**
 * @desc 统计打点的key值
 */

public final class AnalyticsKeys {
   public static String valueKey = "value";

   public static String clickSlidingRateUs = "click_sliding_rate_us";  //点击了侧滑栏评分
   public static String rateUsGpNotFound = "RATE_US_GP_NOT_FOUND";

   public static String clickShuffle = "click_shuffle";  //点击了摇一摇
   public static String clickFeedback = "click_feedback";  //点击了反馈

   public static String clickSlidingNetworkSpeed = "click_sliding_network_speed";//点击了侧滑网络测速
   public static String clickSlidingSpy = "click_sliding_spy";//点击了侧滑蹭网检测

   public static String clickPrivacyPolicy = "click_privacy_policy";  //点击了隐私协议

   public static String clickMainChange2G5G = "click_main_change_2G_5G";  //点击了主页改变2G5G

   public static String clickToSignalStrength = "click_to_signal_strength";  //点击前往信号强度
   public static String clickToChannelAssessment = "click_to_channel_assessment";  //点击前往信道评估


}

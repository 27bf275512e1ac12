/*
 * Holds the ids that data binding uses for the app's bindable variables and properties, one int
 * constant per name. No two ids are equal, so an id passed to setVariable or to a property change
 * notice names a single entry. The values run from 0 to 74 but are neither contiguous nor sorted
 * by name.
 */
package com.elrito.techtoday;

public class BR {
  /**
   * Zero stands for a change to every property at once, and it is the one id that
   * WebBrowserDataBinderMapper names, as _all.
   */
  public static final int _all = 0;

  public static final int achievementMessageString = 46;

  public static final int author = 38;

  public static final int authorName = 47;

  public static final int bad = 21;

  public static final int bottomLine = 28;

  public static final int contentDescription = 59;

  public static final int contentGalleryImagesCount = 24;

  public static final int contentImageUrl = 32;

  public static final int contentTitle = 43;

  public static final int contentVideoDuration = 60;

  public static final int controlsEnabled = 63;

  public static final int editorsChoice = 44;

  public static final int editorsChoiceDate = 68;

  public static final int good = 27;

  public static final int playPauseButtonImage = 18;

  public static final int progressTime = 61;

  public static final int quote = 30;

  public static final int ratingAvailable = 58;

  public static final int ratingText = 55;

  public static final int readContents = 51;

  public static final int readStoriesCount = 40;

  public static final int readStoriesCountText = 52;

  public static final int reviewSummaryAvailable = 73;

  public static final int seekBarMaxProgress = 41;

  public static final int seekBarProgress = 50;

  public static final int showOverlay = 20;

  public static final int starRatingAvailable = 69;

  public static final int starRatingDescriptionText = 39;

  public static final int starRatingValue = 74;

  public static final int subRatings = 54;

  public static final int text = 35;

  public static final int tweetId = 56;

  public static final int youtubeVideoId = 33;
}

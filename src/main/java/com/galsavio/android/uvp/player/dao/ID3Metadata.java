/*
 * Carries one parsed ID3 frame through the player as a pair of an integer type code and a payload
 * object. The payload is an Id3Frame subclass whose fields match one frame kind: user text,
 * attached picture, encapsulated object, private data, chapter, chapter table of contents, comment
 * or URL link. Id3Frame itself exposes only getId, so to read a payload's fields code must check
 * getType and then cast getContent to the matching subclass. Every class here is serializable, and
 * every field is final and set only in its constructor.
 */
package com.galsavio.android.uvp.player.dao;

import java.io.Serializable;
import java.util.List;

public final class ID3Metadata implements Serializable {

  /**
   * Marks a TxxxMetadata payload, which holds a description and a value; the codes run from 1 to
   * 8, and toString maps each one to its four-letter frame name.
   */
  public static final int TYPE_TXXX = 1;
  /**
   * String owner
   * byte[] data
   */
  public static final int TYPE_PRIV = 2;
  /**
   * String mime type
   * String description
   * String filename
   * byte[] data
   */
  public static final int TYPE_GEOB = 3;
  /**
   * String mime type
   * String description
   * int picture type
   * byte[] picture
   */
  public static final int TYPE_APIC = 4;
  /**
   * String id
   * int start time
   * long start offset
   * int end time
   * long end offset
   * List<Id3Frame> sub-frames
   */
  public static final int TYPE_CHAP = 5;
  /**
   * String id
   * boolean is-root
   * boolean is-ordered
   * String[] child-element-ids
   * List<Id3Frame> sub-frames
   */
  public static final int TYPE_CTOC = 6;
  /**
   * String description
   * String language code
   * String comment
   */
  public static final int TYPE_COMM = 7;
  /**
   * String description
   * String url
   */
  public static final int TYPE_LINK = 8;

  /**
   * Chosen by the creator, and nothing here checks that it matches the runtime class of content,
   * so a mismatched pair is stored as given.
   */
  private final int type;
  private final Id3Frame content;

  public ID3Metadata(int type, Id3Frame content) {
    this.type = type;
    this.content = content;
  }

  public Id3Frame getContent() {
    return content;
  }

  public int getType() {
    return type;
  }

  @Override
  public String toString() {
    // Turns the code into the frame name, e.g. TYPE_APIC (4) gives "APIC"; the order of the cases
    // does not matter because each one returns at once.
    switch (type) {
      case TYPE_TXXX:
        return "TXXX";

      case TYPE_APIC:
        return "APIC";

      case TYPE_PRIV:
        return "PRIV";

      case TYPE_GEOB:
        return "GEOB";

      case TYPE_CHAP:
        return "CHAP";

      case TYPE_CTOC:
        return "CTOC";

      case TYPE_COMM:
        return "COMM";

      case TYPE_LINK:
        return "LINK";
    }

    // Any code outside 1 to 8, including 0 or a negative value, falls through to an empty string
    // rather than failing.
    return "";
  }

  /**
   * Base type for every payload; it holds only an id, so a caller must cast to a subclass to reach
   * the frame's own fields.
   */
  public static class Id3Frame implements Serializable {

    final String id;

    public Id3Frame(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }
  }

  public static class TxxxMetadata extends Id3Frame {

    private final String description;
    private final String value;

    public TxxxMetadata(String description, String value) {
      // Every subclass in this file passes an empty id, so getId on any of them returns ""; the
      // frame kind is known only from the outer type code or the runtime class.
      super("");

      this.description = description;
      this.value = value;
    }

    public String getDescription() {
      return description;
    }

    public String getValue() {
      return value;
    }
  }

  public static class ApicMetadata extends Id3Frame {

    private final String mimeType;
    private final String description;
    private final int pictureType;
    private final byte[] pictureData;

    public ApicMetadata(String mimeType, String description, int pictureType, byte[] pictureData) {
      super("");

      this.mimeType = mimeType;
      this.description = description;
      this.pictureType = pictureType;
      // The array is stored and later returned as the same reference, so a write to it, by the
      // caller or by whoever calls getPictureData, changes this frame's data.
      this.pictureData = pictureData;
    }

    public String getDescription() {
      return description;
    }

    public String getMimeType() {
      return mimeType;
    }

    public byte[] getPictureData() {
      return pictureData;
    }

    public int getPictureType() {
      return pictureType;
    }
  }

  public static class GeobMetadata extends Id3Frame {

    private final String mimeType;
    private final String description;
    private final String filename;
    private final byte[] data;

    public GeobMetadata(String mimeType, String description, String filename, byte[] data) {
      super("");

      this.mimeType = mimeType;
      this.description = description;
      this.filename = filename;
      this.data = data;
    }

    public byte[] getData() {
      return data;
    }

    public String getDescription() {
      return description;
    }

    public String getFilename() {
      return filename;
    }

    public String getMimeType() {
      return mimeType;
    }
  }

  public static class PrivMetadata extends Id3Frame {

    private final String owner;
    private final byte[] data;

    public PrivMetadata(String owner, byte[] data) {
      super("");

      this.owner = owner;
      this.data = data;
    }

    public byte[] getData() {
      return data;
    }

    public String getOwner() {
      return owner;
    }
  }

  public static class ChapterMetadata extends Id3Frame {

    private final String chapterId;
    private final int startTime;
    private final long startOffset;
    private final int endTime;
    private final long endOffset;
    /**
     * Kept as its own value beside subFrames; the constructor does not compare it with the list's
     * size, so the two can differ if a caller passes them that way.
     */
    private final int subFrameCount;
    /**
     * Nested frames held by reference, so later changes to the caller's list show up here too.
     */
    private final List<Id3Frame> subFrames;

    public ChapterMetadata(String chapterId, int startTime, long startOffset, int endTime,
                           long endOffset, int subFrameCount, List<Id3Frame> subFrames) {
      super("");

      this.chapterId = chapterId;
      this.startTime = startTime;
      this.startOffset = startOffset;
      this.endTime = endTime;
      this.endOffset = endOffset;
      this.subFrameCount = subFrameCount;
      this.subFrames = subFrames;
    }

    public String getChapterId() {
      return chapterId;
    }

    public long getEndOffset() {
      return endOffset;
    }

    public int getEndTime() {
      return endTime;
    }

    public long getStartOffset() {
      return startOffset;
    }

    public int getStartTime() {
      return startTime;
    }

    public int getSubFrameCount() {
      return subFrameCount;
    }

    public List<Id3Frame> getSubFrames() {
      return subFrames;
    }
  }

  public static class ChapterTocMetadata extends Id3Frame {

    private final String elementId;
    private final boolean root;
    private final boolean ordered;
    /**
     * Child element ids, held by reference exactly as passed.
     */
    private final String[] children;
    private final int subFrameCount;
    private final List<Id3Frame> subFrames;

    public ChapterTocMetadata(String elementId, boolean root, boolean ordered, String[] children,
                              int subFrameCount, List<Id3Frame> subFrames) {
      super("");

      this.elementId = elementId;
      this.root = root;
      this.ordered = ordered;
      this.children = children;
      this.subFrameCount = subFrameCount;
      this.subFrames = subFrames;
    }

    public String[] getChildren() {
      return children;
    }

    public String getElementId() {
      return elementId;
    }

    public int getSubFrameCount() {
      return subFrameCount;
    }

    public List<Id3Frame> getSubFrames() {
      return subFrames;
    }

    public boolean isOrdered() {
      return ordered;
    }

    public boolean isRoot() {
      return root;
    }
  }

  public static class CommentMetadata extends Id3Frame {

    private final String description;
    /**
     * Language code as given by the caller; no length or format check is made.
     */
    private final String language;
    private final String text;

    public CommentMetadata(String description, String language, String text) {
      super("");

      this.description = description;
      this.language = language;
      this.text = text;
    }

    public String getDescription() {
      return description;
    }

    public String getLanguage() {
      return language;
    }

    public String getText() {
      return text;
    }
  }

  public static class UrlLinkMetadata extends Id3Frame {

    private final String description;
    private final String url;

    public UrlLinkMetadata(String description, String url) {
      super("");

      this.description = description;
      this.url = url;
    }

    public String getDescription() {
      return description;
    }

    public String getUrl() {
      return url;
    }
  }
}

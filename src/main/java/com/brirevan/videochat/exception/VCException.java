package com.brirevan.videochat.exception;

import java.io.Serializable;

/**
 * Serializable base for error values that carry a numeric code and a description. It does not
 * extend Throwable, so it is passed as a value and cannot be thrown. Its setters return this so
 * calls can be chained.
 */
public abstract class VCException implements Serializable {

  /* 超时异常 */
  public static final int ERROR_CODE_TIMEOUT =100;

  /* video异常 */
  public static final int ERROR_CODE_VIDEO = 200;

  /**
   * A fixed serialVersionUID keeps serialized instances compatible while the fields stay the same.
   */
  private static final long serialVersionUID = 8114234918342862234L;

  private int code;

  private String description;

  public VCException(int code, String description) {
    this.code = code;
    this.description = description;
  }

  public int getCode() {
    return code;
  }

  public VCException setCode(int code) {
    this.code = code;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public VCException setDescription(String description) {
    this.description = description;
    return this;
  }

  @Override
  public String toString() {
    return "VCException{" +
        "code=" + code +
        ", description='" + description + '\'' +
        '}';
  }
}

/*
 * Operation failure for a server-side error that carries the numeric error code given at
 * construction alongside the message.
 */
package com.talvetor.guahao.server.exception;

public class ServerFailedException extends OperationFailedException {

  private static final long serialVersionUID = 7340602673141123374L;
  private int errorCode = 0;
  
  public ServerFailedException(String msg, int errorCode) {
    super(msg);
    this.errorCode = errorCode;
  }
  
  public int getErrorCode() {
    return errorCode;
  }

}

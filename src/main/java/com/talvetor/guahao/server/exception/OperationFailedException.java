package com.talvetor.guahao.server.exception;

/** An operation that could not be completed; the message is shown to the user. */
public class OperationFailedException extends Exception {

  private static final long serialVersionUID = 1L;

  public OperationFailedException(String msg) {
    super(msg);
  }

}

/*
 * Checked exception built from either a message or a wrapped cause.
 */
package com.zallelix.common.base;

/**
 * 系统通用异常。
 */
public class MyException extends Exception {

	public MyException(String message) {
		super(message);
	}

	public MyException(Throwable cause) {
		super(cause);
	}
}

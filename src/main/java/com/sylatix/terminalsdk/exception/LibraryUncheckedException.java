package com.sylatix.terminalsdk.exception;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Unchecked exception of the SDK. Its message is the hexadecimal code of an {@link ExceptionCode};
 * it is created with suppression enabled and without a writable stack trace.
 */
public final class LibraryUncheckedException extends RuntimeException{
	
	private static final long serialVersionUID = 2L;
	
	public LibraryUncheckedException(ExceptionCode code) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		super(code.getCode(), createCause(), true /*enableSuppression*/, false /*writableStackTrace*/);
	}
	
	private static Throwable createCause() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		try {
			Constructor<Throwable> cons = Throwable.class.getDeclaredConstructor();
			return cons.newInstance();
		} catch(final Throwable t){
			while(true){
				final Throwable cause = t.getCause();
				if(cause!=null) throw sneakyThrow(cause);
				throw t;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

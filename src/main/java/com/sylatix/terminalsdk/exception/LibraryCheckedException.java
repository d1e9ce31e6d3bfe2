package com.sylatix.terminalsdk.exception;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Checked exception of the SDK. Its message is the hexadecimal code of an {@link ExceptionCode};
 * it is created with suppression enabled and without a writable stack trace.
 */
public final class LibraryCheckedException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception for the given code.
	 * @param code exception code used as the message
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public LibraryCheckedException(ExceptionCode code) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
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

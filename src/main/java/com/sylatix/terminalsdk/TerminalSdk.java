package com.sylatix.terminalsdk;

import com.sylatix.terminalsdk.internal.ReflectionBridge;

/**
 * This class provides access point to the SDK functionalities. An instance of {@link TerminalSdk}
 * can be retrieved using static {@link #getInstance()}.
 * <p/>
 * SDK functionalities can be categorized into:
 * <ul>
 * <li>Library services {@link LibraryServicesInterface}
 * <li>Parameter Configuration services {@link ConfigurationInterface}
 * </ul>
 */
public final class TerminalSdk {

	static TerminalSdk instance=null;	
	final LibraryServicesInterface libraryServices;
	final ConfigurationInterface configuration;
	
	private TerminalSdk(){
		try {
			try {
				((Class<?>) ReflectionBridge.invokeIntIntChar(38, 8595, '\ue0f7')).getMethod("", (Class<?>[]) null).invoke(null, (Object[]) null);
			} catch (Throwable t) {
				throw unwrapThrowable(t);
			}
			try {
				configuration = (ConfigurationInterface) ((Class<?>) ReflectionBridge.invokeIntIntChar(38, 7211, '\ubc28')).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
			} catch (Throwable t) {
				throw unwrapThrowable(t);
			}
			try {
				Object[] arguments = new Object[1];
				arguments[0] = configuration;
				libraryServices = (LibraryServicesInterface) ((Class<?>) ReflectionBridge.invokeIntIntChar(38, 7059, '\0')).getDeclaredConstructor((Class<?>) ReflectionBridge.invokeIntIntChar(38, 7211, '\ubc28')).newInstance(arguments);
			} catch (Throwable t) {
				throw unwrapThrowable(t);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Resolves the throwable to rethrow for a failed reflective call: the result of the method whose
	 * name is decoded by {@link #decodeString(Object[])}, or the original throwable if that is null.
	 */
	private static Throwable unwrapThrowable(Throwable e) throws Throwable {
		Throwable inner;
		try {
			Object[] methodName = new Object[1];
			decodeString(methodName);
			inner = (Throwable) Throwable.class.getMethod((String) methodName[0], (Class<?>[]) null).invoke(e, (Object[]) null);
		} catch (Throwable e2) {
			Throwable cause = e2.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e2;
		}
		if (inner != null) {
			return inner;
		}
		return e;
	}
	
	/**
	 * Source bytes for {@link #decodeString(Object[])}.
	 */
    private static final byte[] encodedBytes = new byte[] {
    };

    /**
     * Decodes an eight byte string from {@link #encodedBytes} into argv[0].
     */
    private static void decodeString(Object[] argv)
    {
        int n5 = 0;
        int tempVal = 103;
        int tempIndex = 3;
        final byte[] array = encodedBytes;
        final byte[] decodedBytes = new byte[8];
        int previous = 0;
        byte b = 0;
        boolean emit;
        if (array == null) {
            previous = 3;
            b = 8;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                ++tempIndex;
                decodedBytes[n5++] = (byte) tempVal;
                if (n5 == 8) {
                	argv[0] = new String(decodedBytes, 0);
                    return;
                }
                previous = tempVal;
                b = array[tempIndex];
                emit = false;
                continue;
            }
            tempVal = previous + b - 9;
            emit = true;
        }
    }
	
    /**
     * Static method that gets an instance of {@link TerminalSdk}.
     * <p/>
     * A new instance is created only if this method is called for the first time. Otherwise the single instance
     * previously created is returned.
     *
     * @return {@link TerminalSdk}
     */
    public static synchronized TerminalSdk getInstance() {
        if (instance == null) {
            instance = new TerminalSdk();
        }
        return instance;
    }

    /**
     * Retrieve use library services.
     *
     * @return {@link LibraryServicesInterface}
     */
    public final LibraryServicesInterface getLibraryServices() {
        return libraryServices;
    }

    /**
     * Retrieve use configuration services.
     *
     * @return {@link ConfigurationInterface}
     */
    public final ConfigurationInterface getConfiguration() {
        return configuration;
    }
    
    public static final int Dashboard=15;

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

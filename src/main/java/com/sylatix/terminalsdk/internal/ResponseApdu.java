package com.sylatix.terminalsdk.internal;

/**
 * <p>
 * Class that implements the general concept of response APDU.
 * It is designed for handling responses of the cards.
 * Aim for this class is to get separated whole returned response-APDU to data and byte array containing 
 * status word.
 * </p>
 */
public final class ResponseApdu {
	
	private byte[] data;
	private byte[] response;
	private byte[] statusWord;
	private boolean success;
    public static final byte[] encodedBytes = new byte[] {
        };
    public static final int encodingConstant = 127;
    
    /**
     * Response from the card is separated according to their length,
     * first length - 2 bytes are data, last 2 bytes of response are status word.
     * The response is successful if the status word is exactly 9000.
     * 
     * @param response raw data byte response from card
     */
    public ResponseApdu(final byte[] response){
        
    	if(response==null||response.length<2){
    		this.success=false;
    		data=new byte[0];
            this.statusWord = new byte[2];
            this.response=new byte[2];
    		return;
    	}
        this.response = response;
        if(response.length>2){
            data = new byte[response.length-2];
            System.arraycopy(response, 0, data, 0, response.length-2);
        }else{
            data = new byte[0];
        }

        this.statusWord = new byte[]{response[response.length - 2], response[response.length - 1]};
        if ((statusWord[0] & 0xFF) != 0x90 || statusWord[1] != 0) {
        	this.success = false;
        }else{
            this.success = true;
        }
    }

    /**
     * @return data the response Apdu data 
     */
    public final byte[] getData() {
    	return data;
    }
    
    /**
     * @return statusWord the response Apdu sw 
     */
    public final short getStatusWord(){
        try {
            try {
                Object [] objArr2 = new Object[1];
                objArr2[0] = this.statusWord;
                byte classKey = encodedBytes[34];
                byte classSeed = encodedBytes[5];
                Object[] className = new Object[1];
                decodeString(classKey, classSeed, (byte) classSeed, className);
                Class<?> targetClass = Class.forName((String) className[0]);
                byte methodKey = encodedBytes[5];
                byte methodSeed = encodedBytes[34];
                Object[] methodName = new Object[1];
                decodeString(methodKey, methodSeed, (byte) methodSeed, methodName);
                return (Short) targetClass.getMethod((String) methodName[0], byte[].class).invoke(null, objArr2);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final byte[] getStatusBytes() {
        return statusWord;
    }
    
    /**
     * @return true if the status word is 9000, false otherwise
     */
    public final boolean isSuccess() {
    	return success;
    }

    /**
     * Decodes a string from {@link #encodedBytes} into out[0].
     */
    private static void decodeString(int lengthKey, short valueKey, int indexKey, Object[] out) {
        int index = 45 * indexKey;
        index += 4;
        int value = 99 - valueKey;
        int outIndex = 0;
        int lastIndex = 30 * lengthKey;
        lastIndex += 16;
        byte[] source = encodedBytes;
        byte[] decoded = new byte[lastIndex];
        lastIndex--;
        int previous = 0;
        int delta = 0;
        boolean emit;
        if (source == null) {
            previous = index;
            delta = lastIndex;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                decoded[outIndex] = (byte) value;
                if (outIndex++ == lastIndex) {
                    out[0] = new String(decoded, 0);
                    return;
                }
                previous = value;
                delta = source[index];
                emit = false;
                continue;
            }
            index++;
            value = previous + -delta - 2;
            emit = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

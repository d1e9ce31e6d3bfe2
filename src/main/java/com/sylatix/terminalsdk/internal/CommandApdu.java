package com.sylatix.terminalsdk.internal;

/**
 * <p/>
 * Class that implements the general concept of command APDU.
 */
public abstract class CommandApdu {

    private final int headerLength;
    /**
     * Command name
     */
    private String name="";
    /**
     * Header has a fixed length
     */
    private byte[] header;
    /**
     * Number of data bytes sent to the card, it is optional to have this
     */
    private byte dataLength;
    /**
     * Command data bytes
     */
    private byte[] data;
    /**
     * Trailer, optional, done by hasTrailer boolean.
     */
    private byte trailer;

    private boolean hasTrailer=false;

    /*
     * This class has no default constructor. It can be initialized with a header and a trailer,
     * a header and data, or a header, data and a trailer.
     */

    
    /**
     * Constructor for initializing with header and trailer
     */
    public CommandApdu(byte header1,byte header2,byte header3,byte header4,byte trailerParam){
        headerLength = 4;
        setHeader(header1,header2,header3,header4);
        this.trailer = trailerParam;
        hasTrailer = true;
    }

    /**
     * Constructor for initializing with header and data
     */
    public CommandApdu(byte header1,byte header2,byte header3,byte header4,byte[] dataParam){
        headerLength = 4;
        setHeader(header1,header2,header3,header4);
        setData(dataParam);
    }

    /**
     * Constructor for initializing with header , data and trailer
     */
    public CommandApdu(byte header1,byte header2,byte header3,byte header4,byte[] dataParam,byte trailerParam){
        headerLength = 4;
        setHeader(header1,header2,header3,header4);
        setData(dataParam);
        this.trailer = trailerParam;
        hasTrailer = true;
    }
    /**
     * Set the Command data bytes
     */
    private void setData(byte[] data) {
        this.dataLength = (byte)data.length;
        this.data = data;
    }


    /**
     * Sets the four header bytes
     */
    private final void setHeader(byte header1,byte header2,byte header3,byte header4) {
    	this.header = new byte[headerLength];
    	this.header[0]=header1;
    	this.header[1]=header2;
    	this.header[2]=header3;
    	this.header[3]=header4;
    }


    /**
     * Returns bytes from a Command APDU which can be used to send to a card
     */
    public final byte[] toBytes(){
    	int apduLength=headerLength;
    	if(data!=null){
    	apduLength = headerLength+data.length+1;
    	}
    	if(hasTrailer){
    	apduLength++;
    	}
    	byte[] apduBytes = new byte[apduLength];
        System.arraycopy(this.header, 0, apduBytes, 0, headerLength);
        if(data!=null){
        apduBytes[headerLength] = dataLength;
        System.arraycopy(data, 0, apduBytes, headerLength+1, (dataLength & 0xFF));
        }
        if(hasTrailer)
        {
        	apduBytes[apduLength - 1]= trailer;
	    }
        return apduBytes;
        }
       
    
    /**
     * Returns the default object description.
     */
    @Override
    public final String toString() {
        return super.toString();
    }
}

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
    private void setData(byte[] data2) {
        this.dataLength = (byte)data2.length;
        this.data = data2;
    }


    /**
     * Sets the four header bytes
     */
    private final void setHeader(byte aByte1,byte aByte2,byte aByte3,byte aByte) {
    	this.header = new byte[4];
    	this.header[0]=aByte1;
    	this.header[1]=aByte2;
    	this.header[2]=aByte3;
    	this.header[3]=aByte;
    }


    /**
     * Returns bytes from a Command APDU which can be used to send to a card
     */
    public final byte[] toBytes(){
    	int DataLength=headerLength;
    	if(data!=null){
    	DataLength = headerLength+data.length+1;
    	}
    	if(hasTrailer){
    	DataLength++;
    	}
    	byte[] apduBytes = new byte[DataLength];
        System.arraycopy(this.header, 0, apduBytes, 0, headerLength);
        if(data!=null){
        apduBytes[headerLength] = dataLength;
        System.arraycopy(data, 0, apduBytes, headerLength+1, (dataLength & 0xFF));
        }
        if(hasTrailer)
        {
        	apduBytes[DataLength - 1]= trailer;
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

package com.dramelix.mime;

/**
 * Maps a MIME type string to the numeric part type code; SMIL and unknown types map to 0.
 */
public class MimeTypeMapper { 

    public static int getMimeTypeCode(String mimeType) { 
    	if(mimeType.contains("smil"))
    		return 0; 
    	else if(mimeType.contains("text"))
    		return 1; 
    	else if(mimeType.contains("jpeg"))
    		return 20; 
    	else if(mimeType.contains("jpg"))
    		return 21; 
    	else if(mimeType.contains("gif"))
    		return 24; 
    	else if(mimeType.contains("png"))
    		return 23; 
    	else if(mimeType.contains("bmp"))
    		return 22; 
    	else if(mimeType.contains("audio"))
    		return 30; 
    	else if(mimeType.contains("video"))
    		return 40; 
    	
        return 0; 
    } 
    
}

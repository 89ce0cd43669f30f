/*
 * Writes a 400 by 400 QR code for a URL to a file at full quality, skipping the write if the file
 * already exists and printing any exception.
 */
package com.ixrador.app.util;

import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.File;

import org.torbevo.core.bitmap.Bitmaps2;

public class QrCodeUtils {

    public static void createQrCode(String url, File qrCodePath){
        if(qrCodePath.exists()) return;

        try{
            Bitmaps2.compressor.saveBitmap(CodeCreator.createQRCode(url, 400, 400, null), qrCodePath, 100);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

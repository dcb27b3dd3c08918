/*
 * Downloads a resource over HTTP into a byte array. It takes either the given URL or, for API
 * requests, a fixed service endpoint that receives the requested URL and client details as request
 * headers. download reads the screen and current page from the application singleton and polls the
 * screen's cancel flag while reading, so the screen must exist before any call. Free-text header
 * values pass through urlEncode.
 */
package ru.lormemex.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import ru.lormemex.AppMain;
import ru.lormemex.Root;
import ru.lormemex.view.PageView;

public final class HttpFetcher {

public static byte[] download(boolean isApiRequest, String url) throws IOException {
    HttpConnection connection = null;
    ByteArrayOutputStream data = new ByteArrayOutputStream();
        try
        {
            if (isApiRequest) {
                
            	PageView page = AppMain.instance.getScreen().getCurrentPage();
            	String formFields = "";
            	// Form fields stay empty when no page is shown.
            	if (page != null) formFields = page.getStatusText();
            	connection = (HttpConnection) Connector.open("http://api.service.example/ru.lormemex.server/");

            	connection.setRequestProperty("app_string", AppMain.instance.getAppProperty("app_string"));
                connection.setRequestProperty("width", Integer.toString(AppMain.instance.getScreen().getWidth()));
                connection.setRequestProperty("height", Integer.toString(AppMain.instance.getScreen().getHeight()));
                connection.setRequestProperty("platform", urlEncode(Root.platform));
                connection.setRequestProperty("client", "java");
                connection.setRequestProperty("version", "3.3");
                connection.setRequestProperty("gmt", Integer.toString(Root.gmtOffset)); 
                connection.setRequestProperty("video_supported", Integer.toString(Root.videoSupported));
                // The caller's url is not opened here; it travels percent-encoded as the pid
                // header.
                connection.setRequestProperty("pid",  urlEncode(url));
                connection.setRequestProperty("id", AppMain.instance.getClientId());
                connection.setRequestProperty("formfields", urlEncode(formFields));
            } else {
                connection = (HttpConnection) Connector.open(url);
            }

            DataInputStream dis = new DataInputStream(connection.openInputStream());
            try
            {
                int ch = -1;
                // Stops reading early once the screen reports a cancel
                while (AppMain.instance.getScreen().isCancelled() == false && (ch = dis.read()) != -1) {
                    data.write(ch);
                }
                // A cancel returns the bytes read so far, so a partial array can come back without
                // an exception.
                return data.toByteArray();
            }
            finally
            {
                dis.close();
            }
        }
        finally
        {
            if (connection != null) connection.close();
        }
}



/**
 * Percent-encodes every UTF-8 byte, not only reserved ones, in lowercase hex; for example 'é'
 * (0xC3 0xA9) becomes %c3%a9.
 */
static private String urlEncode(String text) {
	StringBuffer url = new StringBuffer();
	try {
		byte[] b = text.getBytes("UTF-8");
		for (int i = 0; i < b.length; i++) {
			// 0xFF for unsigned byte
			int value = b[i] & 0xFF;
			url.append("%");
			// Pads small values to two hex digits, so 0x0A gives %0a rather than %a.
			if (value < 0x10) {
				url.append("0");
			}
			url.append(Integer.toHexString(value));
		}
	} catch (UnsupportedEncodingException uee) {
	}
	return url.toString();
}


}

package com.rensavo.webtrack.objects;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Node;

/**
 * A document from GetDocument.aspx. Replies are read as text lines, so the file arrives
 * Base64-encoded in Content. The no-argument document, given after a failed request, is an error.
 */
public class WebTrackDocument extends WebTrackObject {
	private boolean error;
	private String filename;
	private String contentType;
	private String content;
	
	
	public WebTrackDocument() {
		error = true;
	}
	
	public WebTrackDocument(String xml) throws IOException {
		super(parse(xml).getDocumentElement());
	}
	
	
	@Override
	protected void initialize(Node xml) {
		error = readBoolean("Error", xml);
		// Only the plain file name is kept, so the file lands directly in the files folder.
		filename = readString("Filename", xml);
		if (filename != null) {
			filename = filename.replaceAll(".*[/\\\\]", "");
		}
		contentType = readString("ContentType", xml);
		content = readString("Content", xml);
	}
	
	
	public boolean isError() {
		return error;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public String getContentType() {
		return contentType;
	}
	
	
	/**
	 * Writes the file into the app's files folder and fills intent to view it through the file
	 * provider with authority package name + ".fileprovider". Returns false when no activity can
	 * show the content type.
	 */
	public boolean initializeDisplayIntent(Context context, Intent intent, String filename) throws IOException {
		FileOutputStream output = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			output.write(Base64.decode(content, Base64.DEFAULT));
		}
		finally {
			output.close();
		}
		
		File file = new File(context.getFilesDir(), filename);
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, contentType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent.resolveActivity(context.getPackageManager()) != null;
	}
}

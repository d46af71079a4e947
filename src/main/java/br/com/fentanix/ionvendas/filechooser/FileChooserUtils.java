/*
 * Copies documents chosen through the system document picker into plain files, and builds and
 * reads the picker intents. A caller builds the picker intent with createOpenDocumentIntent and
 * extracts the returned URIs with getSelectedUris. It then copies a DocumentFile with
 * copyToExternalFiles, which first checks that the target stays inside the app's external files
 * directory. copyToFile then streams the content through the application content resolver.
 */
package br.com.fentanix.ionvendas.filechooser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public final class FileChooserUtils {


	/**
	 * Returns null when the document has no name or when the name would resolve outside the
	 * external files directory; otherwise returns whatever copyToFile returns.
	 */
	public static File copyToExternalFiles(DocumentFile file) {
		String name = file.getName();
		if (name == null) {
			return null;
		}
		File baseDir = new File(IonApplication.getInstance().getExternalFilesDir(null).getAbsolutePath());
		File target = new File(baseDir, name);
		return isInsideFolder(baseDir, target) ? FileChooserUtils.copyToFile(file, target) : null;
	}

	private static boolean isInsideFolder(File folder, File target) {
		try {
			String basePath = folder.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The appended separator stops a sibling such as /base/files2 from matching
			// /base/files; a name like ../x canonicalizes to /base/x, fails the prefix check, and
			// nothing is copied.
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			// A canonicalization failure counts as outside the folder.
			ErrorLogger.logException(e);
			return false;
		}
	}
	
	public static File copyToFile(DocumentFile file, File filePath) {

		// A missing or unnamed document throws instead of returning null; any failure while
		// opening or copying is logged and turns the result into null.
		if (file.exists() && file.getName() != null){

			try (OutputStream targetFile = new FileOutputStream(filePath);
				 InputStream inputStream = openInputStream(file)) {
				IOUtils.copy(inputStream, targetFile);
				targetFile.flush();
				// The input stream is also closed by the try block if the copy throws.
				inputStream.close();
			} catch (Exception e) {
				ErrorLogger.logException(e);
				filePath = null;
			}

			return filePath;

		} else {
			throw new IllegalArgumentException("The file argument must no be null and must exist and  it must have a name.");
		}

	}

	public static FileInputStream openInputStream(DocumentFile file) throws FileNotFoundException {
		if (file != null && file.exists()){
			ContentResolver resolver = IonApplication.getInstance().getContentResolver();
			InputStream stream = resolver.openInputStream(file.getUri());
			return (FileInputStream) stream;
		} else {
			throw new IllegalArgumentException("The file argument must no be null and must exist");
		}
	}


	public static Intent createOpenDocumentIntent(String[] fileExtensions, Uri currentLocation, boolean multiselectFiles) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The wildcard type is needed for the array given as EXTRA_MIME_TYPES to filter the
		// picker; that array is used as MIME types.
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, fileExtensions);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiselectFiles);
		// EXTRA_INITIAL_URI exists only from API 26, so older devices open at the picker's default
		// location.
		if (currentLocation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, currentLocation);
		}
		return intent;
	}

	public static Uri[] getSelectedUris(int requestCode, int resultCode, Intent resultData, int optionCode) {
		// Returns null for a cancelled result, a different request code or missing data.
		if (resultCode == Activity.RESULT_OK && requestCode == optionCode && resultData != null) {
			Uri[] files;
			//checking if files is multiselected
			if (resultData.getClipData() != null && resultData.getClipData().getItemCount() > 0) {
				// With three documents selected, ClipData has three items and the array holds
				// their three URIs in order.
				files = new Uri[resultData.getClipData().getItemCount()];
				for (int i = 0; i < resultData.getClipData().getItemCount(); i++) {
					files[i] = resultData.getClipData().getItemAt(i).getUri();
				}
			} else { // just one file
				// A single selection arrives in getData, which can be null, so the array may hold
				// one null element.
				files = new Uri[]{resultData.getData()};
			}
			return files;
		} else return null;
	}


}

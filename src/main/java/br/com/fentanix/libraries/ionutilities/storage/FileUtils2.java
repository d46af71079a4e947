package br.com.fentanix.libraries.ionutilities.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

	/**
	 * Copies src to dst byte for byte; both streams are closed even when the copy throws.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);

		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Move um arquivo para o destino informado criando o diretório de destino caso n esteja criado.
	 */
	public static void moveFile(File src, File dst) {
		try {
			if (!dst.getParentFile().exists()) {
				dst.getParentFile().mkdirs();
			}

			InputStream inStream = new FileInputStream(src);
			OutputStream outStream = new FileOutputStream(dst);

			byte[] buffer = new byte[1024];

			int length;
			// copy the file content in bytes
			while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}

			inStream.close();
			outStream.flush();
			outStream.close();

			// delete the original file
			src.delete();
		} catch (Exception e) {
			throw new RuntimeException(e);

		}
	}
	
}

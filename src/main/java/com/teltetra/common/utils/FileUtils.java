/*
 * Static helpers for external storage and files: checking the mount state, building and creating
 * folders, classifying files by extension, summing and formatting sizes, recursive delete, copy
 * and rename. It also moves data between streams, strings and files. Stream copies use 1024-byte
 * buffers, and text is encoded and decoded as UTF-8. validateFile calls exec to run chmod on a
 * folder it has just created. The stream methods throw failures to the caller, while exec prints
 * and swallows them.
 */
package com.teltetra.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 文件工具类
 */
public class FileUtils
{
	/**
	 * Cached storage root ending in a separator; filled lazily by getSDPATH, and public, so
	 * callers can also overwrite it.
	 */
	public static String SDPATH;

	public static String getSDPATH()
	{
		if(SDPATH == null)
		{
			// Computed only on the first call; later calls return the cached string.
			SDPATH = Environment.getExternalStorageDirectory() + File.separator;
		}
		return SDPATH;
	}

	/**
	 * 判断SD卡是否存在
	 * @return
	 */
	public static boolean isSDCard()
	{
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 检查文件夹
	 * @param folderName 文件夹名称
	 * @return 文件夹的完整路径
	 */
	public static String validateFile(String folderName)
	{
		String path = null;
		if (isSDCard())
		{
			// With storage mounted, folderName "pics" gives the storage root plus "/pics/", with a
			// trailing separator; otherwise the fixed path below is used.
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName + File.separator;
		}
		else
		{
			path = "data/data/packageName/";
		}
		File file = new File(path);
		if (!file.exists())
		{
			// chmod runs only when mkdirs actually created the folder, so an existing folder keeps
			// its mode.
			if (file.mkdirs())
			{
				String cmd[] = { "chmod", "705", path };
				exec(cmd);
			}
		}
		return path;
	}

	/**
	 * 在SD卡上创建文件
	 *
	 * @throws IOException
	 */
	public static boolean createSDFile(String fileName) throws IOException
	{
		File file = new File(fileName);
		// getParentFile() is null for a bare file name, so fileName must include a directory.
		if (!file.getParentFile().exists())
		{
			createSDDir(file.getParent());
		}
		// Returns false, without an error, when the file already exists.
		return file.createNewFile();
	}

	/**
	 * 在SD卡上创建目录
	 *
	 * @param dirName
	 */
	public static boolean createSDDir(String dirName)
	{
		File dir = new File(dirName);
		// mkdirs also returns false when the directory already exists, so false does not always
		// mean failure.
		return dir.mkdirs();
	}

	/**
	 * 判断文件是否存在
	 *
	 * @param filePath
	 * @return
	 */
	public static boolean isFileExist(String filePath)
	{
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * 判断文件是否是文件夹
	 *
	 * @param file
	 * @return
	 */
	public static boolean isDirectory(File file)
	{
		if (file != null && file.exists() && file.isDirectory())
		{
			return true;
		}
		return false;
	}

	/**
	 * 判断文件是否是文件
	 *
	 * @param file
	 * @return
	 */
	public static boolean isFile(File file)
	{
		if (file != null && file.exists() && file.isFile())
		{
			return true;
		}
		return false;
	}

	/**
	 * 得到文件的类型
	 * 文件类型(-1：文件不存在，0：无类型，1：音频，2：视频，3：图片，4：安装包、5：演示文件、6：电子表格、7：文字、8：可移植文档、9：HTML、10:TXT)
	 * @param filePath
	 * @return
	 */
	public static int getFileType(String filePath) {
		//文件类型
		int type = 0;
		File file = new File(filePath);
		if (!file.exists()) {
			return -1;
		}
		// The suffix is everything after the last dot, lower-cased; a name with no dot uses the
		// whole name, so "README" is checked as "readme" and gets type 0. Branches are tested in
		// order, so a suffix listed twice takes the first match ("mid" is audio).
		String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1,
				file.getName().length()).toLowerCase();
		// 判断是都为音频
		if (suffix.equals("mp3") || suffix.equals("wma")
				|| suffix.equals("wav") || suffix.equals("m4a")
				|| suffix.equals("mid") || suffix.equals("xmf")
				|| suffix.equals("ogg") || suffix.equals("arm")
				|| suffix.equals("aac") || suffix.equals("ape")
				|| suffix.equals("midi") || suffix.equals("ra")
				|| suffix.equals("rmx")) {
			type = 1;
		} else if (suffix.equals("mp4") || suffix.equals("3gp")
				|| suffix.equals("mov") || suffix.equals("avi")
				|| suffix.equals("rmvb") || suffix.equals("wmv")
				|| suffix.equals("mid") ||suffix.equals("flash")
				|| suffix.equals("rm") ||suffix.equals("mvk")) {
			type = 2;
		} else if (suffix.equals("jpg") || suffix.equals("jpeg")
				|| suffix.equals("png") || suffix.equals("gif")
				|| suffix.equals("svg") || suffix.equals("swf")
				|| suffix.equals("wmf") || suffix.equals("psd")) {
			type = 3;
		} else if (suffix.equals("apk")) {
			type = 4;
		} else if (suffix.equals("ppt")) {
			type = 5;
		} else if (suffix.equals("xls")) {
			type = 6;
		} else if (suffix.equals("doc")) {
			type = 7;
		} else if (suffix.equals("pdf")) {
			type = 8;
		} else if (suffix.equals("chm")) {
			type = 9;
		} else if (suffix.equals("txt")) {
			type = 10;
		}
		return type;
	}

	/**
	 * 取得当前文件夹的文件夹大小
	 *
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static long getFileSize(File f) throws Exception
	{
		long size = 0;
		// A null or missing file gives 0, and a directory is summed recursively: a folder with a
		// 10-byte file and a subfolder holding a 5-byte file gives 15.
		if (isFile(f))
		{
			size = f.length();
		}
		else if (isDirectory(f))
		{
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++)
			{
				if (flist[i].isDirectory())
				{
					size = size + getFileSize(flist[i]);
				}
				else
				{
					size = size + flist[i].length();
				}
			}
		}
		return size;
	}

	/**
	 * 转换文件大小
	 *
	 * @param fileSize
	 * @return
	 */
	public static String compSize(long fileSize)
	{
		String result = "";
		// Each branch divides as a float, pads the text with "000" so the cut never runs short,
		// and keeps two decimals by cutting three characters past the dot. For example, 1536 gives
		// "1.5", padded to "1.5000" and cut to "1.50KB".
		if (fileSize >= 1024 * 1024 * 1024)
		{
			int sub_string = String.valueOf((float) fileSize / (1024 * 1024 * 1024)).indexOf(".");
			result = ((float) fileSize / (1024 * 1024 * 1024)) + "000";
			result = result.substring(0, sub_string + 3) + "GB";
		}
		else if (fileSize >= 1024 * 1024)
		{
			int sub_string = String.valueOf((float) fileSize / (1024 * 1024)).indexOf(".");
			result = ((float) fileSize / (1024 * 1024)) + "000";
			result = result.substring(0, sub_string + 3) + "MB";
		}
		else if (fileSize >= 1024)
		{
			int sub_string = String.valueOf((float) fileSize / 1024).indexOf(".");
			result = ((float) fileSize / 1024) + "000";
			result = result.substring(0, sub_string + 3) + "KB";
		}
		else if (fileSize < 1024)
		{
			// Below 1024 the byte count is used as is, so 512 gives "512B".
			result = fileSize + "B";
		}
		return result;
	}

	/**
	 * 递归删除文件
	 */
	public static boolean deleteFile(File dir)
	{
		// Children are deleted depth-first; the first failure returns false at once, leaving the
		// remaining children and the directory itself in place.
		if (isDirectory(dir))
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteFile(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * 复制文件
	 *
	 * @param oldFilePath
	 * @param newFilePath
	 * @throws IOException
	 */
	public static boolean copyFile(String oldFilePath, String newFilePath) throws IOException
	{
		// The parent is taken up to the last '/', so newFilePath must contain one; an existing
		// target is deleted and recreated before copying.
		File filePath = new File(newFilePath.substring(0, newFilePath.lastIndexOf("/")));
		File newFile = new File(newFilePath);
		if (!filePath.exists())
		{
			filePath.mkdirs();
			newFile.createNewFile();
		}
		else
		{
			newFile.delete();
			newFile.createNewFile();
		}
		InputStream inStream = new FileInputStream(oldFilePath); // 读入原文件
		FileOutputStream fs = new FileOutputStream(newFilePath);
		byte[] buffer = new byte[1024];
		int byteread = 0;
		while ((byteread = inStream.read(buffer)) != -1)
		{
			fs.write(buffer, 0, byteread);
		}
		inStream.close();
		fs.close();
		return true;
	}

	/**
	 * 修改文件名
	 *
	 * @param src
	 * @param newname
	 * @return
	 */
	public static boolean rename(File src, String newname)
	{
		boolean result = false;
		if (src != null && newname != null)
		{
			if (src.exists())
			{ // 判断文件是否存在
				// The new name is resolved inside the same parent folder; nothing is renamed, and
				// false is returned, when a file with that name already exists.
				File newFile = new File(src.getParent() + "/" + newname);
				if (!newFile.exists())
				{ // 判断新文件是否存在
					createSDDir(newFile.getParent());
					result = src.renameTo(newFile); // 重命名文件
				}
			}
		}
		return result;
	}

	/**
	 * 文件转成输出流
	 *
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public static OutputStream fileToOutputStream(String filePath) throws Exception
	{
		File file = new File(filePath);
		InputStream inputStream = new FileInputStream(file);
		// The content is read fully before the output is opened, since opening it empties the file.
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inputStream.read(buffer)) != -1)
		{
			content.write(buffer, 0, len);
		}
		inputStream.close();
		// The file is rewritten with the bytes just read, leaving its content the same.
		OutputStream outputStream = new FileOutputStream(filePath);
		content.writeTo(outputStream);
		outputStream.close();
		return outputStream;
	}

	/**
	 * 输入流到SD卡文件
	 *
	 * @param inStream
	 *            数据流
	 * @param folderName
	 *            文件夹路径
	 * @param fileName
	 *            文件名称
	 * @return
	 * @throws IOException
	 */
	public static boolean inStreamToSDCard(InputStream inStream,String folderName,String fileName) throws IOException
	{
		// The folder is created if needed and an existing file is overwritten from the start;
		// inStream is closed here, so the caller must not reuse it.
		File f = new File(folderName + File.separator + fileName);
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		if(!f.exists()){
			f.createNewFile();
		}
		FileOutputStream fs = new FileOutputStream(f);
		byte[] buffer = new byte[1024];
		int c = 0;
		while ((c = inStream.read(buffer)) != -1)
		{
			fs.write(buffer, 0, c);
		}
		inStream.close();
		fs.close();
		return true;
	}

	/**
	 * 输入流转String
	 *
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static String inputToString(InputStream in) throws IOException {

		// The stream is read to the end before decoding.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, len);
		}
		in.close();
		// Decoding after all bytes are buffered keeps a multi-byte UTF-8 character intact even
		// when two reads split it.
		return EncodingUtils.getString(out.toByteArray(), "UTF-8");
	}

	/**
	 * 将文字存入txt文件
	 *
	 * @param contentStr
	 * @param pathStr
	 * @return
	 */
	public static boolean ReadToFile(String contentStr, String pathStr) throws IOException
	{
		File file = new File(pathStr);

		// An existing file is deleted before writing, or the missing parent folder is created; the
		// text is then written as UTF-8, one byte per write call.
		if (file.getParentFile().exists())
		{
			if (file.exists())
			{
				file.delete();
			}
		}else{
			file.getParentFile().mkdirs();
		}

		OutputStream os = new FileOutputStream(file);
		byte b[] = contentStr.getBytes("UTF-8");
		for (int i = 0; i < b.length; i++)
		{
			os.write(b[i]);
		}
		os.close();
		return true;
	}
	/**
	 * 读取文件到byte(不包含图片/音频/视频文件)
	 *
	 * @param pathStr
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFileToByte(String pathStr) throws IOException
	{
		// Goes through a UTF-8 string, so only text round-trips; bytes that are not valid UTF-8
		// come back changed.
		return readFileToString(pathStr).getBytes("UTF-8");
	}

	/**
	 * 读取文件
	 *
	 * @param pathStr
	 * @return
	 * @throws IOException
	 */
	public static String readFileToString(String pathStr) throws IOException
	{
		FileInputStream fileInputStream = new FileInputStream(pathStr);
		// The buffer is sized from available() and filled with a single read call.
		int length = fileInputStream.available();
		byte[] buffer = new byte[length];
		fileInputStream.read(buffer);
		String res = EncodingUtils.getString(buffer, "UTF-8");
		fileInputStream.close();
		return res;
	}

	/**
	 * 读取assets文件
	 * @param context
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static InputStream readAssetsToInputStream(Context context,String fileName) throws IOException
	{
		// fileName is relative to the app's assets, and the caller must close the returned stream.
		return context.getResources().getAssets().open(fileName);
	}

	/**
	 * 执行命令
	 *
	 * @param args
	 */
	public static void exec(String args[])
	{
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try
		{
			int read = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = processBuilder.start();
			errIs = process.getErrorStream();
			// The error stream is drained before standard output, and both are copied into one
			// buffer separated by a newline. Any exception is printed, and the process is
			// destroyed in finally.
			while ((read = errIs.read()) != -1)
			{
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1)
			{
				baos.write(read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (errIs != null)
				{
					errIs.close();
				}
				if (inIs != null)
				{
					inIs.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if (process != null)
			{
				process.destroy();
			}
		}
	}
}

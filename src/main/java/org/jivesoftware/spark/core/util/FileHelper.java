/*
 * Copies files and directory trees, writes images and raw image bytes, downloads a URL into a
 * file, deletes directories and opens AWT file dialogs to pick or save files. A single shared
 * instance is fixed at class load. Most copy methods end in copyFile, which skips existing
 * targets, creates missing parents through createFile and removes the target if the copy fails.
 * The two handleSaveImage methods get a file and format from getImageSaveDialog and report the
 * outcome in a DefaultBasicDialog.
 */
package org.jivesoftware.spark.core.util;

import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.emoction.EmoctionXMLOperator;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 *
 * 文件操作助手类。
 *
 * 用来管理用户操作文件时的图像文件保存，和一般文件的打开和保存：
 *
 * <li>profile头像文件的选择并保存</li>
 * <li>一般文件的打开和保存</li>
 */
public class FileHelper implements IFileHelper {

	/**
	 * Both dialogs are replaced by initFileChooser at the start of openFileDialog and
	 * openImageFileDialog, so settings from an earlier call do not carry over.
	 */
	private FileDialog fileDirChooser=new FileDialog(new JFrame());
	private FileDialog fileChooser=new FileDialog(new JFrame());
	private static final FileHelper INSTANCE;

	/**
	 * Name of the system property whose value is a class name; that class is instantiated as the
	 * shared instance.
	 */
	public static final String SYSTEM_PROPERTY=FileHelper.class.getName();
	static
	{
		FileHelper instance=null;
		try
		{
			// Any failure falls back to a plain FileHelper: an unset property (Class.forName with
			// null throws), a missing class, no public no-arg constructor, or a class that is not
			// a FileHelper.
			instance=(FileHelper)Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		}
		catch (Throwable ex)
		{
			instance=new FileHelper();
		}
		INSTANCE=instance;
	}

	public static FileHelper getInstance()
	{
		return INSTANCE;
	}

	public FileHelper()
	{
		Spark.isWindows();
	}
	/**
	 * Copies the file into the emoction directory, makes a 30x30 thumbnail with the same name in
	 * its "thumbnail" subdirectory, and returns the result of registering the name under the
	 * group. Thumbnail errors are only printed, so registration still happens. An existing copy is
	 * reused, not overwritten.
	 */
	public boolean addEmoctionFile(String group,File file)
	{
		String emoctionDirectory=SettingsManager.getLocalPreferences().getEmoctionDirectory();
		File destFile=new File(emoctionDirectory,file.getName());
		FileHelper.getInstance().copyFile(destFile, file);
		File thumbnailDir=new File(emoctionDirectory,"thumbnail");
		if(!thumbnailDir.exists())
			thumbnailDir.mkdirs();
		File outFilename=new File(thumbnailDir,file.getName());
		try {
			ImageUtils.createThumbnail(destFile.getAbsolutePath(), 30, 30,outFilename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EmoctionXMLOperator.addEmoction(group,file.getName());
	}
	public String copyImageToTmpDir(File file,String suffix)
	{
		// The target name is the current millisecond count plus the suffix. For example, 12345 and
		// ".png" give "12345.png" in the download directory. The suffix must carry its own dot.
		long currentTimeMillis=System.currentTimeMillis();
		String tmpDir= SettingsManager.getLocalPreferences().getDownloadDir();
		File destFile=new File(tmpDir,currentTimeMillis+suffix);
		FileHelper.getInstance().copyFile(destFile, file);
		return destFile.getAbsolutePath();
	}
	/**
	 * 复制某个目录下的所有文件到一个新文件夹中
	 * @param targetDir
	 * @param path
	 */
	public void copyFileFromDir(String targetDir,String path)
	{
		File file=new File(path);
		// The target directory is created even when path is not a directory, in which case nothing
		// is copied into it.
		createFile(targetDir, false);
		if(file.isDirectory())
		{
			copyFileToDir(targetDir, listFile(file));
		}
	}
	/**
	 * 将某个目录的文件复制到指定的目录中。之后目录文件还存在。
	 * @param targetDir
	 * @param path
	 */
	public void copyFileOnly(String targetDir,String path)
	{
		File file=new File(path);
		File targetFile=new File(targetDir);
		// Copies only regular files directly under path and skips subdirectories. Nothing happens
		// if path is not a directory.
		if(file.isDirectory())
		{
			for(File subFile:file.listFiles())
			{
				if(subFile.isFile())
					copyFile(new File(targetFile,subFile.getName()),subFile);
			}
			return;
		}
	}

	public void copyDir(String targetDir,String path)
	{
		File targetFile=new File(targetDir);
		createFile(targetFile, false);
		File file=new File(path);
		// Copies the source directory itself under the target. For example, copyDir("/a", "/b/c")
		// puts the contents of /b/c into /a/c.
		if(targetFile.isDirectory()&& file.isDirectory())
			copyFileToDir(targetFile.getAbsolutePath()+"/"+file.getName(), listFile(file));
	}
	/**
	 * Entries that are directories recurse into targetDir/<name> with their own listing, and files
	 * keep their names.
	 */
	public void copyFileToDir(String targetDir,String... filePath)
	{
		if(targetDir==null||"".equals(targetDir))
		{
			Log.debug("参数错误，目标路径不能为空");
			return;
		}
		File targetFile=new File(targetDir);
		// mkdir creates only the last path level. copyFile still creates missing parents for each
		// copied file.
		if(!targetFile.exists())
			targetFile.mkdir();
		else
		{
			if(!targetFile.isDirectory())
			{
				Log.debug("参数错误，目标路径指向的不是一个目录！");
				return;
			}
		}
		for(String path:filePath)
		{

			File file=new File(path);
			if(file.isDirectory())
			{
				copyFileToDir(targetDir+"/"+file.getName(), listFile(file));
			}
			else
			{
				copyFileToDir(targetDir, file, "");
			}
		}
	}
	/**
	 * 拷贝目标文件到目标目录中
	 * @param targetDir 要拷贝到的目标目录
	 * @param file 要拷贝的文件目录
	 * @param newName 拷贝以后的新的文件名称,如果为null则名称不改变
	 */
	public void copyFileToDir(String targetDir,File file,String newName)
	{
		String newFile="";
		// Paths are joined with "/", so "/t" plus "x.txt" gives "/t/x.txt".
		if(newName==null||"".equals(newName))
			newFile=targetDir+"/"+file.getName();
		else
			newFile=targetDir+"/"+newName;
		File tFile=new File(newFile);
		copyFile(tFile,file);
	}
	/**
	 * 文件复制
	 * @param targetFile 目标文件
	 * @param file  源文件
	 */
	public void copyFile(File targetFile,File file)
	{
		// An existing target is left untouched, so copying again never overwrites.
		if(targetFile.exists())
		{
			Log.debug("文件"+targetFile.getAbsolutePath()+"已经存在，跳过该文件！");
			return;
		}
		// Creates the empty target and any missing parent directories before the streams open.
		createFile(targetFile, true);
		Log.debug("复制文件"+file.getAbsolutePath()+"到"+targetFile.getAbsolutePath());
		InputStream is=null;
		FileOutputStream fos=null;
		boolean copied=false;
		try {
			is=new FileInputStream(file);
			fos=new FileOutputStream(targetFile);
			byte[] buffer=new byte[1024];
			int length;
			while((length=is.read(buffer))!=-1)
				fos.write(buffer,0,length);
			//关闭流
			is.close();
			fos.close();
			// Set only after both streams closed without error. Otherwise the finally block
			// deletes the target, so a failed copy leaves neither a partial nor an empty file.
			copied=true;
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			// Closing again after the explicit close does nothing on these file streams. This
			// closes them when an exception skipped that close.
			closeQuietly(is);
			closeQuietly(fos);
			if(!copied)
				targetFile.delete();
		}
	}
	/**
	 * Ignores null and swallows any IOException from close.
	 */
	private static void closeQuietly(Closeable c)
	{
		if(c==null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
	/**
	 * 查找一个目录下的所有文件
	 * @param dir
	 * @return
	 */
	public String[] listFile(File dir)
	{
		String absolutPath=dir.getAbsolutePath();
		// dir must be a directory: File.list returns null otherwise, and reading its length would
		// throw. Each result is the absolute directory path, "/" and the entry name.
		String[] paths=dir.list();
		String[] files=new String[paths.length];
		for(int i=0;i<paths.length;i++)
		{
			files[i]=absolutPath+"/"+paths[i];
		}
		return files;
	}
	public	void createFile(String path,boolean isFile)
	{
		createFile(new File(path), isFile);
	}
	/**
	 * 递归创建文件夹
	 * @param file
	 * @param isFile 创建的文件是目录还是文件，是目录为false，是文件为ture
	 */
	public	void createFile(File file,boolean isFile)
	{
		// An existing path is left as is, whatever its type.
		if(!file.exists())
		{
			if(!file.getParentFile().exists())
			{
				// Parents are created first, recursively, always as directories.
				createFile(file.getParentFile(), false);
			}
			if(isFile)
			{
				try {
					file.createNewFile();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			else
				file.mkdir();
		}
	}
	/**
	 * 打开一个图像文件选择框
	 */
	public File openImageFileDialog(Window parent)
	{
		// The user's home directory is passed as the starting directory.
		File defaultDirectory = new File(System.getProperty("user.home"));
		return openImageFileDialog(parent,defaultDirectory);
	}
	/**
	 * 保存指定的图像（用户选取的文件保存位置）。
	 * @param image
	 */
	public void handleSaveImage(Image image)
	{
		try {
			if(image==null)
			{
				new DefaultBasicDialog(null, 7, Res.getString
						("save.image.blank"), Res.getString("title.error"), true,
						WindowHelper.getInstance().isAnimalEffectEnable());
				return;
			}
			// Redraws the image into a 3-byte BGR buffer of the same size so ImageIO can encode
			// any Image. An unloaded image reports width -1, the constructor then throws, and the
			// catch shows the failure dialog.
			BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
	                BufferedImage.TYPE_3BYTE_BGR);
	        Graphics2D g2 = bufferedImage.createGraphics();
	        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	        g2.drawImage(image, 0, 0, null);
	        g2.dispose();

			// Index 0 holds the chosen File and index 1 the format name.
			Object[] saveInfo = FileHelper.getInstance().getImageSaveDialog(null);
			// ImageIO.write returns false when no writer handles the format, which leads to the
			// failure dialog.
			if (ImageIO.write(bufferedImage, (String) saveInfo[1], (File) saveInfo[0])) {
				new DefaultBasicDialog(null, 6,
						Res.getString("save.secucess"), Res.getString("title.tip"), true,
						WindowHelper.getInstance().isAnimalEffectEnable());
			} else {

				new DefaultBasicDialog(null, 1,
						Res.getString("save.failed"), Res.getString("title.error"), true,
						WindowHelper.getInstance().isAnimalEffectEnable());
			}
		} catch (Exception exe) {
			new DefaultBasicDialog(null, 1,
					Res.getString("save.failed"), Res.getString("title.error"), true,
					WindowHelper.getInstance().isAnimalEffectEnable());
			exe.printStackTrace();
		}
	}
	public String saveImage(String uid,byte[] value)
	{
		// Stores the bytes as profile.png in the directory SparkManager gives for the uid.
		File file=SparkManager.getDirectory(uid,"profile.png");
		return saveImage(value,file);
	}
	/**
	 * Writes the bytes exactly as given, without decoding or re-encoding. Returns the absolute
	 * path, or null after any I/O error.
	 */
	public String saveImage(byte[] value,File file)
	{
		FileImageOutputStream output=null;
		try {
			output=new FileImageOutputStream(file);
			output.write(value);
			output.flush();
			output.close();
			return file.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(output!=null)
			{
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
	/**
	 * 保存指定的图像（用户选取的文件保存位置）。
	 * @param image
	 */
	public File handleSaveImage(BufferedImage image)
	{
		try {
			if(image==null)
			{
				new DefaultBasicDialog(null, 7, Res.getString
						("save.image.blank"), Res.getString("title.error"), true,
						WindowHelper.getInstance().isAnimalEffectEnable());
				return null;
			}

			Object[] saveInfo = FileHelper.getInstance().getImageSaveDialog(null);
			if (ImageIO.write(image, (String) saveInfo[1], (File) saveInfo[0])) {
				new DefaultBasicDialog(null, 6,
						Res.getString("save.secucess"), Res.getString("title.tip"), true,
						WindowHelper.getInstance().isAnimalEffectEnable());
			} else {

				new DefaultBasicDialog(null, 1,
						Res.getString("save.failed"), Res.getString("title.error"), true,
						WindowHelper.getInstance().isAnimalEffectEnable());
			}
			return (File) saveInfo[0];
		} catch (Exception exe) {
			new DefaultBasicDialog(null, 1,
					Res.getString("save.failed"), Res.getString("title.error"), true,
					WindowHelper.getInstance().isAnimalEffectEnable());
			exe.printStackTrace();
		}
		return null;
	}
	public Object[] getImageSaveDialog(JComponent comp) {

		String format = "PNG";

		// The SAVE dialog is modal, so setVisible blocks until the user closes it.
		FileDialog fileDialog=new FileDialog(new JFrame(),Res.getString("save"),FileDialog.SAVE);
		FilenameFilter filenameFilter=new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name) {
				// Lists only names ending in "png" or "PNG". Mixed case such as "Png" is hidden.
				if(name.endsWith("PNG") || name.endsWith("png"))
					return true;
				else
					return false;
			}
		};
		fileDialog.setFilenameFilter(filenameFilter);
		fileDialog.setVisible(true);

			String file=fileDialog.getFile();
			File result=new File(fileDialog.getDirectory(), file);
			// Adds ".png" unless the upper-cased name already ends in PNG. For example, "a"
			// becomes "a.png", "a.Png" stays, and "a.jpg" becomes "a.jpg.png".
			if(!file.toUpperCase().endsWith(format))
			{
				result=new File(fileDialog.getDirectory(),file+".png");
			}
				return new Object[] { result,
						format };

	}
	public File openFileDirDialog(String title,Window parent,File dir)
	{
		FileDialog fileDialog=new FileDialog(new JFrame(),title,FileDialog.LOAD);
		fileDialog.setVisible(true);
		String file=fileDialog.getFile();
		String directory=fileDialog.getDirectory();
		// A null directory means the dialog was cancelled, so null is returned.
		if(directory!=null)
		{
			return new File(fileDialog.getDirectory(), file);
		}

	return null;
	}
	public File[] openFileDialog(String title,Window parent,File dir)
	{
	    initFileChooser();
	    fileChooser.setTitle(title);
	    fileChooser.setMode(FileDialog.LOAD);
	    fileChooser.setVisible(true);
	    fileChooser.toFront();
	    fileChooser.setAlwaysOnTop(true);
	    // Cancelling leaves directory or file null, and then null is returned instead of an array.
	    if(fileChooser.getDirectory()==null||fileChooser.getFile()==null)
	    	return null;
	    // Always holds exactly one file, because the AWT dialog here returns a single selection.
	    File[] files=new File[1];
	    int index=0;
	    File file=	new File(fileChooser.getDirectory(),fileChooser.getFile());

	    URLFileSystem.getSuffix(file);
	    	files[index++]=file;
	    return files;
	}
	/**
	 * 打开一个图像文件选择框，所选文件不是图像时提示错误
	 */
	public File openImageFileDialog(Window parent,File dir)
	{
	    initFileChooser();
		fileChooser.setMode(FileDialog.LOAD);
		 fileChooser.setAlwaysOnTop(true);
	    fileChooser.setVisible(true);
	    fileChooser.setAlwaysOnTop(true);
	    if(fileChooser.getDirectory()==null||fileChooser.getFile()==null)
	    	return null;
	    File file=	new File(fileChooser.getDirectory(),fileChooser.getFile());

		String suffix=URLFileSystem.getSuffix(file);
		// Accepts .jpeg, .gif, .jpg and .png in any case. Any other suffix shows an error message
		// and returns null.
		if(suffix.toLowerCase().equals(".jpeg")||suffix.toLowerCase().equals(".gif")||
				suffix.toLowerCase().equals(".jpg")
				||suffix.toLowerCase().equals(".png"))
	    return file;
		else
		{
			   JOptionPane.showMessageDialog(parent,
	                    Res.getString("message.file.image.invlid"),
	                    Res.getString("title.error"),
	                    JOptionPane.ERROR_MESSAGE
	                );
		}
	return null;
	}


	/**
	 * Each dialog gets its own new JFrame as owner.
	 */
	public void initFileChooser()
	{
		fileChooser=new FileDialog( new JFrame());
		fileDirChooser=new FileDialog( new JFrame());
	}

	public boolean downloadFiles(File downloadedFile,String downloadurl) throws IOException {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		HttpURLConnection httpUrl = null;
		try {

			URL url = null;
			// Streams the response in chunks of up to 8096 bytes into the file.
			byte[] buf = new byte[8096];
			int bytesRead=0;

			url = new URL(downloadurl);

			httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.connect();
			bis = new BufferedInputStream(httpUrl.getInputStream());

			//创建目录
			downloadedFile.getParentFile().mkdirs();
			fos = new FileOutputStream(downloadedFile);
			while ((bytesRead = bis.read(buf)) != -1)
			{
				if(bytesRead<0)
					break;
				fos.write(buf, 0, bytesRead);
			}
			//关闭流
			fos.close();
			bis.close();
			httpUrl.disconnect();
			return true;
		} catch (IOException ex) {
			// A malformed URL is an IOException too, so it ends here and returns false instead of
			// propagating.
			ex.printStackTrace();
		} finally {
			// Runs after success as well. Closing again and disconnecting twice do nothing extra.
			closeQuietly(fos);
			closeQuietly(bis);
			if(httpUrl!=null)
				httpUrl.disconnect();
		}
		return false;
	}
/**
 * 删除一个目录或文件
 * @param dir
 */
	public void deleteDirectory(File dir){
	    if(!dir.exists())return;
	    // delete succeeds right away for files and empty directories. Only a non-empty directory
	    // goes on to delete its children first.
	    if(!dir.delete()){

	        File[] fs=dir.listFiles();
	        for(int i=0;i<fs.length;i++){
	            if(fs[i].isDirectory()){
	                if(!fs[i].delete()){
	                    // Recurses only into subdirectories that could not be deleted directly,
	                    // meaning non-empty ones.
	                    deleteDirectory(fs[i]);
	                }
	            }else{
	                fs[i].delete();
	            }
	        }
	        // Removes the now-empty directory. Any failure is ignored silently.
	        dir.delete();
	    }
	}
	/**
	 * Sets up a JFileChooser to pick a single file, starting in dir and filtered by
	 * ImageFileFilter.
	 */
	private void initImageFileChooser(JFileChooser fileChooser,File dir)
	{
		ImageFileFilter filter=new ImageFileFilter();
	    fileChooser.setCurrentDirectory(dir);
	    fileChooser.setMultiSelectionEnabled(false);
	    fileChooser.setFileFilter(filter);
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}
    /**
     * Accepts directories so the chooser can still navigate, plus any path ending in ".bmp" in any
     * case.
     */
    private class BMPfilter extends FileFilter {

        public BMPfilter() {
        }

        public boolean accept(File file) {
           String filename = file.toString();
           if (filename.toLowerCase().endsWith(".bmp")||file.isDirectory())return true;

           return false;
        }


        public String getDescription() {
           return "*.BMP(BMP图像)";
        }
    }
    /**
     * Accepts directories and any path ending in ".png" in any case.
     */
    private class PNGfilter extends FileFilter
	{
		public boolean accept(File file)
		{
			 String filename=file.toString();
			 if(filename.toLowerCase().endsWith(".png")||file.isDirectory())return true;
			 return false;

		}
		public String getDescription()
		{
			return "*.PNG(PNG图像)";
		}
	}
    /**
     * Accepts directories and any path ending in ".jpg" in any case. ".jpeg" is not matched.
     */
    private class JPGfilter extends FileFilter
	{
		public JPGfilter()
		{
		}
		public boolean accept(File file)
		{
			 String filename=file.toString();
			 if(filename.toLowerCase().endsWith(".jpg")||file.isDirectory())return true;
			 return false;

		}
		public String getDescription()
		{
			return "*.JPG(JPG图像)";
		}
	}
    /**
     * Accepts directories and any path ending in ".gif" in any case.
     */
    private class GIFfilter extends FileFilter
	{
		public GIFfilter()
		{
		}
		public boolean accept(File file)
		{
			 String filename=file.toString();
			 if(filename.toLowerCase().endsWith(".gif")||file.isDirectory())return true;
			 return false;

		}
		public String getDescription()
		{
			return "*.GIF(GIF图像)";
		}
	}
	/**
	 * Accepts every file and takes its label from the look-and-feel's accept-all text.
	 */
	protected class AcceptAllFileFilter extends FileFilter {
        public AcceptAllFileFilter() {
        }
        public boolean accept(File f) {
            return true;
        }
        public String getDescription() {
            return UIManager.getString( "FileChooser.acceptAllFileFilterText" );
        }
    }

}

/*
 * Builds the main photo-manager window: a directory tree above a preview area on the left, and a
 * four-column thumbnail grid with a status line on the right, plus a menu bar and a toolbar.
 * Selecting a non-leaf tree node filters that directory's files down to image files and hands them
 * to a background LoadImage task that fills the grid. The status label doubles as the current
 * selection: it holds either the marker text 未选定 or the full path of the chosen image, and cut,
 * copy, rename and delete all read it. Copy and cut record a file in copyFile or cutFile, and
 * paste writes it into directFile, the directory last selected in the tree.
 */
package org.jivesoftware.ui.imageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

class MainFrame extends JFrame implements TreeSelectionListener{
    //属性定义
    public JPanel viewPanel = new JPanel(new GridLayout(0,4,20,20));
    public JPanel includeviewPanel = new JPanel(new BorderLayout());
    public JLabel label = new JLabel("选定：");
    /**
     * Every edit action compares this text with the exact string 未选定 to decide whether anything is
     * selected, so the marker must be spelled identically wherever it is set.
     */
    public JLabel stateLabel = new JLabel("未选定");
    public JPanel statePanel = new JPanel();
    /**
     * Accepts only the four listed extensions; valueChanged also uses it to drop non-image files
     * from a directory listing.
     */
    FileNameExtensionFilter imageFilter = new FileNameExtensionFilter(null, "jpeg","jpg","png","gif");
    JFileChooser imageChooser = new JFileChooser();
    /**
     * copy() and cut() each set one of these two fields and clear the other, so after either call
     * only one is non-null; the paste handlers check copyFile first.
     */
    public File copyFile;//被复制的图片
    public File cutFile;//被剪切的图片
    /**
     * Null while a leaf node is selected, and paste() does nothing in that case.
     */
    public File directFile;//选择的目录路径
    /**
     * Holds only files that passed the image filter, in listFiles order, and is null when the
     * selected directory has no images or a leaf is selected.
     */
    public File []imagePath;//目录下所有图片路径
    public JScrollPane scrollPane;
    /**
     * These two are static, so they are shared by all MainFrame instances and each new frame
     * replaces them.
     */
    public static JLabel previewLabel;//预览图片
    public static JPanel previewPanel;//预览区的面板
    public JPanel toolPanel;//选择样式的面板
    public JPanel treePanel;
    /**
     * Item index 0 and 1 correspond to the two branches of setStyle.
     */
    public JComboBox style;
    
    //构造方法
    public MainFrame(){
        super("PowerSee 电子像片管理程序");
        //图片浏览面板
        viewPanel.setBackground(Color.white);
        // The tree panel is built before setStyle can run, since setStyle recolors it.
        treePanel = createTreePanel();
        //预览面板
        previewLabel  = new JLabel();
        previewPanel = new JPanel(new BorderLayout());
        previewLabel.setHorizontalAlignment(JLabel.CENTER);
        previewPanel.add(previewLabel,BorderLayout.CENTER);
        previewPanel.setBorder(BorderFactory.createTitledBorder("预览"));
        //分割面板
        JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,treePanel,previewPanel);
        // The vertical divider sits at 52% of the screen height; on a 1080-pixel-high screen
        // (int)(1080 * 0.52) gives 561 pixels for the tree above the preview.
        Dimension screen = getToolkit().getScreenSize();
        vSplitPane.setOneTouchExpandable(false);
        vSplitPane.setDividerLocation((int) (screen.height * 0.52));
        
        // The scroll pane is kept in a field because valueChanged later passes it to LoadImage
        // along with the grid.
        includeviewPanel.add(scrollPane = new JScrollPane(viewPanel),BorderLayout.CENTER);
        includeviewPanel.add(statePanel,BorderLayout.SOUTH);
        statePanel.add(label);
        statePanel.add(stateLabel);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,vSplitPane, includeviewPanel);
        // Gives the left column an initial width of 250 pixels.
        splitPane.setDividerLocation(250);
        splitPane.setOneTouchExpandable(true);
    
        getContentPane().add(splitPane,BorderLayout.CENTER);
        //设置菜单栏
        JMenuBar menuBar = myMenuBar();
        setJMenuBar(menuBar);
        // JFrame.add goes to the content pane, whose BorderLayout places the toolbar above the
        // split pane.
        JToolBar toolBar = myToolBar();
        add(toolBar,BorderLayout.NORTH);
        
     
    }
    
    /**
     * Wraps a SoureTree in a scroll pane; single selection makes getLastSelectedPathComponent in
     * valueChanged refer to exactly one node, and registering this frame as listener routes every
     * selection change to valueChanged.
     */
    private JPanel createTreePanel() {//创建树形菜单
        JPanel aTreePanel = new JPanel();
        SoureTree tree = new SoureTree();
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);//单选
        tree.addTreeSelectionListener(this);//监听树节点
        //设置布局
        aTreePanel.setLayout(new BorderLayout()); 
        aTreePanel.add(new JScrollPane(tree), BorderLayout.CENTER); 
        aTreePanel.setBorder(BorderFactory.createTitledBorder("资源管理器"));
        return aTreePanel;
        }  

    //监听树结点点击事件想加载文件
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // The preview is cleared first so an image from the previously shown directory does not
        // stay visible.
        previewLabel.setIcon(new ImageIcon());//清空预览
        previewPanel.repaint();
        previewPanel.validate();
        int imageFileNumber = 0;
        SoureTree tree = (SoureTree) e.getSource();
        //设置文件选择器过滤类型以及当前目录
        imageChooser.addChoosableFileFilter(imageFilter);
        // The node's user object is turned into a string and treated as a directory path.
        DefaultMutableTreeNode selectionNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // Only non-leaf nodes are loaded as directories; for a leaf the else branch clears
        // directFile and imagePath but leaves the grid as it was.
        if(selectionNode.isLeaf() == false){
            directFile = new File(selectionNode.getUserObject().toString());
            File []filePath = directFile.listFiles();
            // listFiles returns null when the path is not a readable directory; an empty array
            // sends it to the empty-grid branch instead.
            if(filePath == null)
                filePath = new File[0];
            // Two passes: the first nulls out rejected entries and counts survivors, the second
            // copies survivors into an exactly sized array. For a.jpg, notes.txt, a sub folder and
            // b.png the count goes 4 to 2 and imagePath becomes [a.jpg, b.png].
            imageFileNumber = filePath.length;
            for (int i = 0;i < filePath.length;i ++)
            if(imageFilter.accept(filePath[i]) == false || filePath[i].isDirectory() == true){
                filePath[i] = null;
                imageFileNumber --;
            }
            if(imageFileNumber != 0){
                imagePath = new File[imageFileNumber];
                imageFileNumber = 0;
                for (int i = 0;i < filePath.length;i ++)
                    if(filePath[i] != null)
                        imagePath[imageFileNumber ++] = filePath[i];
                imageFileNumber --;
               //利用多线程加载图片                
               Runnable loadImage = new LoadImage(viewPanel, scrollPane, imagePath,stateLabel);
               Thread thread = new Thread(loadImage);
               thread.start();
               // Any earlier selection belonged to the old grid, so it is reset.
               stateLabel.setText("未选定");
            }else{
                // With no images the old thumbnails are removed so the grid matches the empty
                // directory.
                viewPanel.removeAll();
                viewPanel.repaint();
                viewPanel.validate();
                imagePath = null;
                stateLabel.setText("未选定");
                }
        }else{
            directFile = null;
            imagePath = null;
            stateLabel.setText("未选定");
        }
    }
    //设置图片浏览窗口的菜单栏
    public JMenuBar myMenuBar(){
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("文件(F)",true);
        file.setMnemonic('F');
        JMenu edit = new JMenu("编辑(E)",true);
        edit.setMnemonic('E');
        JMenu help = new JMenu("帮助(H)",true);
        help.setMnemonic('H');
        //文件菜单的二级菜单
        JMenuItem open = new JMenuItem("打开(O)",KeyEvent.VK_O);
        open.setMnemonic('O');
        open.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                openFile();
            }
        });
        JMenuItem close = new JMenuItem("退出(C)",KeyEvent.VK_C);
        close.setMnemonic('C');
        close.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM directly, closing every open window.
                System.exit(0);
            }
        });
        file.add(open);
        file.add(close);
        //编辑菜单的二级菜单
        JMenuItem cut = new JMenuItem("剪切(T)",KeyEvent.VK_T);
        cut.setMnemonic('T');
        cut.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cut and copy take the status label text as the file path, so they work only
                // after a thumbnail has set it.
                if(stateLabel.getText().equals("未选定") ){
                    JOptionPane.showMessageDialog(null,"未选定文件"); 
                }else{
                    cut(stateLabel.getText());
                }
            }
        });
        
        JMenuItem copy = new JMenuItem("复制(Y)",KeyEvent.VK_Y);//复制
        copy.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                  if(stateLabel.getText().equals("未选定") ){
                      JOptionPane.showMessageDialog(null,"未选定文件"); 
                  }else{
                    copy(stateLabel.getText());
                  }
            }
        });
        copy.setMnemonic('Y');
        JMenuItem paste = new JMenuItem("粘贴(P)",KeyEvent.VK_P);
        paste.setMnemonic('P');
        //粘贴
        paste.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // A copied file stays recorded and can be pasted into several folders, while a cut
                // file is cleared after a single paste attempt.
                if(copyFile == null && cutFile == null)
                    JOptionPane.showMessageDialog(null,"未复制文件");
                else if(copyFile!=null){
                    try {
                        paste(copyFile,directFile);    
                    } catch (Exception ex) {
                        Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }else{
                    try{
                        paste(cutFile,directFile);
                        // The source is deleted only when a target directory exists and differs
                        // from the source's folder; paste() returns early for the same folder, so
                        // deleting there would lose the only copy. If paste throws, the delete is
                        // skipped.
                        if(directFile != null && !cutFile.getParentFile().equals(directFile))
                            cutFile.delete();//删除源文件
                    }catch(Exception ex){System.out.println("删除失败晕");}
                    // Cleared whether or not the paste succeeded.
                    cutFile = null;
                }
            
            }
        });
        JMenuItem rename = new JMenuItem("重命名(R)",KeyEvent.VK_R);//重命名
        rename.setMnemonic('R');
        rename.addActionListener(new ActionListener(){
            /**
             * 改变当前选择的文件名
             * @param e
             */
            @Override
            public void actionPerformed(ActionEvent e) {
               if(stateLabel.getText().equals("未选定") ){
                    JOptionPane.showMessageDialog(null,"未选定文件");
                }else{
                   rename(); 
                }
            }
        });
        //批量重命名
        JMenuItem allrename = new JMenuItem("批量重命名(A)",KeyEvent.VK_A);
        // Batch rename works on every image in the current directory list, with no selection
        // needed.
        allrename.addActionListener(new ActionListener(){
            /**
             * 批量重命名当前目录中的图片
             * @param e
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                renameAll();
                }
            });
        allrename.setMnemonic('A');
        
        edit.add(cut);
        edit.add(copy);
        edit.add(paste);
         edit.add(rename);
         edit.add(allrename);
        //帮助菜单的二级菜单
        JMenuItem about = new JMenuItem("关于(A)",KeyEvent.VK_A);
        about.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null,"PowerSee 电子像片查看器","关于",JOptionPane.INFORMATION_MESSAGE);
            }
        });
        about.setMnemonic('A');
        JMenuItem update = new JMenuItem("更新（U）",KeyEvent.VK_U);
        update.setMnemonic('U');
        update.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null,"服务器创建中，期待・・・","在线更新",JOptionPane.INFORMATION_MESSAGE);
            }
        });
        JMenuItem register = new JMenuItem("注册（R）",KeyEvent.VK_R);
        register.setMnemonic('R');
        register.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null,"此软件暂为免费软件，欢迎使用O(∩_∩)O","注册",JOptionPane.INFORMATION_MESSAGE);
            }
        });
        help.add(register);
        help.add(update);
        help.add(about);
        //添加菜单内容
        menuBar.add(file);
        menuBar.add(edit);
        menuBar.add(help);
        return menuBar;
    }
    
    /**
     * Shows the file chooser restricted to images; an approved choice opens in a new ImageFrame,
     * and cancelling does nothing.
     */
    public void openFile(){
        int result;
        imageChooser.setFileFilter(imageFilter);
        result = imageChooser.showOpenDialog(MainFrame.this);//打开文件
        if (result == JFileChooser.APPROVE_OPTION) {  
            File selectedFile = imageChooser.getSelectedFile(); 
            if(imageChooser.getSelectedFile() != null){
                String imageFile = selectedFile.toString();
                new ImageFrame(imageFile);
            }
            selectedFile = null;
        }
    }
    //设置工具条
    public JToolBar myToolBar(){
        JToolBar toolBar = new JToolBar();
        // Icon paths are relative, so they resolve against the program's working directory.
        JButton open = new JButton(new ImageIcon("icon/openIcon.png"));
        open.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
               openFile();
            }
        });
        JButton cut = new JButton(new ImageIcon("icon/cutIcon.png"));
        cut.addActionListener(new ActionListener(){
            //************************************************************剪切事件
            @Override
            public void actionPerformed(ActionEvent e) {
                if(stateLabel.getText().equals("未选定") )
                JOptionPane.showMessageDialog(null,"未选定文件");
                else
                cut(stateLabel.getText());
            }
        });
        JButton copy = new JButton(new ImageIcon("icon/copyIcon.png"));
        copy.addActionListener(new ActionListener(){
            /**
             * 获得复制的文件，以便在粘贴时候用到
             * @param e
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                  if(stateLabel.getText().equals("未选定") )
                      JOptionPane.showMessageDialog(null,"未选定文件");
                  else
                  copy(stateLabel.getText());
                  }
        });
        JButton paste = new JButton(new ImageIcon("icon/pasteIcon.png"));
        paste.addActionListener(new ActionListener(){
            /**
             * 将复制的文件进行粘贴 
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same logic as the menu's paste item: copy wins over cut, and a cut source is
                // removed only when pasted into a different folder.
                if(copyFile == null && cutFile == null)
                    JOptionPane.showMessageDialog(null,"未复制文件");
                else if(copyFile!=null){
                    try {
                        paste(copyFile,directFile);         
                    } catch (Exception ex) {
                        Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }else{
                    try{
                        paste(cutFile,directFile);
                        if(directFile != null && !cutFile.getParentFile().equals(directFile))
                            cutFile.delete();
                    }catch(Exception ex){System.out.println("Oh no!");}
                    cutFile = null;
                }
                  
            }
        });
        // delete() is reached only from this toolbar button; the menus have no delete item.
        JButton del = new JButton(new ImageIcon("icon/delIcon.png"));
        del.addActionListener(new ActionListener(){
            /**
             * 删除当前所选文件
             * @param e
             */
            @Override
            public void actionPerformed(ActionEvent e) {
               if(stateLabel.getText().equals("未选定") )
                    JOptionPane.showMessageDialog(null,"未选定文件");
                else
               delete();
            }
        });
        JButton rename = new JButton(new ImageIcon("icon/renameIcon.png"));
        rename.addActionListener(new ActionListener(){
            /**
             * 改变当前选择的文件名
             * @param e
             */
            @Override
            public void actionPerformed(ActionEvent e) {
               if(stateLabel.getText().equals("未选定") )
                    JOptionPane.showMessageDialog(null,"未选定文件");
                else
               rename(); 
            }
        });
        
        toolPanel = new JPanel();
        toolPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JLabel styleLabel = new JLabel("界面风格：");
        // The order of these items must match the index checks in setStyle.
        style = new JComboBox(new Object[]{"白色简洁","黑色幽默"});
        style.setForeground(Color.red);
        style.setSelectedItem("经典风格");
        style.addItemListener(new ItemListener(){
            /**
             * 改变主界面的风格
             * @param e
             */
            @Override
            public void itemStateChanged(ItemEvent e) {
               // itemStateChanged fires for both the deselected and the selected item, so setStyle
               // may run twice per change, each time with the currently selected index.
               setStyle(style.getSelectedIndex());
            }
        });
        toolPanel.add(styleLabel);
        toolPanel.add(style);
       toolPanel.setBackground(Color.LIGHT_GRAY);
        toolBar.add(open);
        toolBar.add(cut);
        toolBar.add(copy);
        toolBar.add(paste);
        toolBar.add(del);
        toolBar.add(rename);
        toolBar.add(toolPanel);
        return toolBar;
        
    }
    //改变窗口的样式
    public void setStyle(int index){
        // Index 0 paints all four panels white; repaint and validate make each panel redraw with
        // the new color.
        if(index == 0){//白色简洁
            viewPanel.setBackground(Color.white);
            treePanel.setBackground(Color.white);
            previewPanel.setBackground(Color.white);
            statePanel.setBackground(Color.white);
            statePanel.repaint();
            statePanel.validate();
            viewPanel.repaint();
            viewPanel.validate();
            treePanel.repaint();
            treePanel.validate();
            previewPanel.repaint();
            previewPanel.validate();
}
        // Index 1 turns the grid black and the other panels light gray; any other index changes
        // nothing.
        if(index == 1){//黑色幽默
             viewPanel.setBackground(Color.BLACK);
             treePanel.setBackground(Color.lightGray);
             previewPanel.setBackground(Color.lightGray);
             statePanel.setBackground(Color.lightGray);
            statePanel.repaint();
            statePanel.validate();
            viewPanel.repaint();
            viewPanel.validate();
            treePanel.repaint();
            treePanel.validate();
            previewPanel.repaint();
            previewPanel.validate();
        }
        
     
    }
    /**
     * 获得复制的文件，以便在粘贴时候用到
     * @param filePath
     */
    public void copy(String filePath){
                // Only the path is recorded; the file is not read until paste, so one removed in
                // between makes FileInputStream throw there.
                copyFile = new File(filePath);
                cutFile = null;
                }
    
    public void cut(String filePath){
                // Nothing is moved here; the source is deleted only by the paste handlers after a
                // successful copy.
                cutFile = new File(filePath);
                copyFile = null;
    }

    /**
     * 将复制的文件进行粘贴 
     */
    //粘贴
    public void paste(File sourceFile,File directFile) throws Exception{
        // With no directory selected, paste is a silent no-op.
        if(directFile != null){
            String name = new String();
            name = new String();
            // The file name is the last backslash-separated token of the source path, e.g.
            // C:\pics\a.jpg gives a.jpg; a path without backslashes yields the whole path as its
            // only token.
            StringTokenizer tokenizer = new StringTokenizer(sourceFile.getPath(), "\\");
            while(tokenizer.hasMoreTokens())
                name = tokenizer.nextToken();
                // Pasting into the source's own folder would target the same file, so the user is
                // told and nothing is copied.
                if(sourceFile.getParentFile().equals(directFile)){
                    JOptionPane.showMessageDialog(null,"当前文件夹已存在该文件","提示",JOptionPane.INFORMATION_MESSAGE);
                    return;
                    }
                // FileOutputStream truncates an existing file of the same name in the target
                // folder.
                File newFile = new File(directFile.getPath()+File.separator+name);
                // The nested try/finally blocks close the output, then the input, even when a read
                // or write throws; the exception then propagates to the caller's catch.
                FileInputStream fis = new FileInputStream(sourceFile);
                try {
                FileOutputStream fos = new FileOutputStream(newFile);
                try {
                // A 1 MiB buffer; only bytesRead bytes are written, so the final partial chunk is
                // not padded.
                byte[] buf = new byte[1024*1024];
                int bytesRead = 0;
                while ((bytesRead = fis.read(buf)) != -1) {
                    fos.write(buf, 0, bytesRead);
                    }
                } finally {
                fos.close();
                }
                } finally {
                fis.close();
                }
                //更新界面
                Image img = ImageIO.read(newFile);
                ImageIcon imageIcon = new ImageIcon(new DrawImage(img, 200).getImage());            
                final JButton newImageButton = new JButton(imageIcon);
                newImageButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                newImageButton.setHorizontalTextPosition(SwingConstants.CENTER);
                newImageButton.setHorizontalAlignment(SwingConstants.CENTER);
                // The button text is the name after the last backslash, which is what delete()
                // matches against.
                int j = newFile.getPath().lastIndexOf('\\');
                String newname = newFile.getPath().substring(j+1, newFile.getPath().length());
                newImageButton.setText(newname);
/*******************************************************************************************************************鼠标事件*/
		newImageButton.addMouseListener(new MouseAdapter() {
			// A single click marks the button as selected through LoadImage.changeStateLabel; a
			// double click also selects it, then opens an ImageFrame on the path now held by
			// LoadImage.stateLabel.
			@Override
			public void mouseClicked(MouseEvent e) {
				String picPath = "";
				if (e.getClickCount() == 1)	//鼠标单击事件
				LoadImage.changeStateLabel((JButton)e.getSource());
				else if (e.getClickCount() == 2) {		//鼠标双击事件
					LoadImage.changeStateLabel((JButton)e.getSource());
				picPath = LoadImage.stateLabel.getText();
				ImageFrame imageFrame = new ImageFrame(picPath);
				// The new frame is stored in the static ImageFrame.myImageFrame.
				ImageFrame.myImageFrame = imageFrame;
				}
				}
		});
/***********************************************鼠标事件*/
		//在界面上添加图片
		viewPanel.add(newImageButton);
                // validate lays out the newly added button and repaint shows it.
                viewPanel.repaint();
                viewPanel.validate();
        }
}
           
          
    /**
     * 此方法将对文件实行重命名动作
     */
    //改变当前选择的文件名
    public void rename(){
        boolean nameTaken = false;
        String extension = null;//截取的文件名类型
        int j,k;
        File changeNameFile = new File(stateLabel.getText());
        // The dialog is prefilled with the text newName; cancelling returns null and aborts the
        // rename.
        String newName = JOptionPane.showInputDialog(null, "请输入新文件名：", "newName");
        if(newName == null)
            return;
        j = stateLabel.getText().lastIndexOf(".");
        // extension is the extension with its dot, e.g. ".jpg", so the new name keeps the original type.
        extension = stateLabel.getText().substring(j, stateLabel.getText().length());
        // The new name plus the kept extension is checked against the names in imagePath; renaming
        // a .jpg to trip conflicts with an existing trip.jpg.
        for(int i = 0;i<imagePath.length;i++){
            int p = imagePath[i].getPath().lastIndexOf("\\");
            String existingName = imagePath[i].getPath().substring(p+1, imagePath[i].getPath().length());
            if(existingName.equals(newName+extension)){
                nameTaken = true;
                break;
                    }
        }
         if(nameTaken == true){
             JOptionPane.showMessageDialog(null, "当前文件夹已存在该文件名！", "错误",JOptionPane.QUESTION_MESSAGE);
             return;
         }
         // The renamed file stays in the same parent directory.
         File afterChange = new File(changeNameFile.getParent()+File.separator+newName+extension);
         // If renameTo fails, the method returns without changing the label, the list or the
         // button.
         if(!changeNameFile.renameTo(afterChange))
             return;
         // The list entry is replaced so later renames see the new path.
         for(int i = 0;i<imagePath.length;i++)
             if(imagePath[i].equals(changeNameFile))
                 imagePath[i] = afterChange;
         // Both the status label (full path) and the selected button's text (file name only) are
         // updated to match.
         stateLabel.setText(afterChange.getPath());
         k = stateLabel.getText().lastIndexOf("\\");
         String fileName =  stateLabel.getText().substring(k+1, stateLabel.getText().length());
        LoadImage.choosedImage.setText(fileName);
    viewPanel.repaint();
    viewPanel.validate();
        }
/**
 * 将当前目录中的图片进行批量重命名，以数字标号
 */
  public void renameAll(){
        // A null list means no directory with images is loaded.
        if(imagePath == null){
            JOptionPane.showMessageDialog(null,"没有任何文件可重命名！");
            return;
            }
        else{
        // Cancelling returns null and leaves every file untouched.
        String newName = JOptionPane.showInputDialog(null, "请输入新文件名：", "重命名");
        if(newName != null){
        File [] afterChange = new File[imagePath.length];
            for(int i = 0;i<imagePath.length;i++){
                // Each file gets the prefix, its 1-based position and its own extension: prefix
                // trip with [a.jpg, b.png] gives trip1.jpg and trip2.png. If renameTo fails,
                // imagePath[i] keeps the old path and the button shows the old name.
                int j = imagePath[i].toString().lastIndexOf(".");
                String extension = imagePath[i].toString().substring(j, imagePath[i].toString().length());
                afterChange[i] = new File(imagePath[i].getParent()+File.separator+newName+(i+1)+extension);
                if(imagePath[i].renameTo(afterChange[i]))
                    imagePath[i] = afterChange[i];
                int k = imagePath[i].toString().lastIndexOf("\\");
                String fileName = imagePath[i].toString().substring(k+1, imagePath[i].toString().length());
                // Relies on LoadImage.allButton holding one button per imagePath entry in the same
                // order.
                LoadImage.allButton[i].setText(fileName);
            }
            // The selected path may have been renamed, so the selection is dropped.
            stateLabel.setText("未选定");
        }else{
                return;
            }
    }
}
    /**
     * 删除当前选中的文件
     */
    //删除
        public void delete(){
            // Anything but Yes leaves the file and the grid untouched.
            int choice = JOptionPane.showConfirmDialog(null,"确定删除图片？","删除图片",JOptionPane.YES_NO_OPTION);
            int t;
            String delName;
            if(choice == JOptionPane.YES_OPTION){//确定删除
                File delFile = new File(stateLabel.getText());
                delFile.delete();
                // The preview is cleared because it may be showing the deleted image.
                previewLabel.setIcon(new ImageIcon());//清空预览
                previewPanel.repaint();
                previewPanel.validate();
                // The name after the last backslash is matched against button texts to find the
                // thumbnail to remove.
                t = stateLabel.getText().lastIndexOf('\\');
            delName = stateLabel.getText().substring(t+1,stateLabel.getText().length() );
            // Every button with a matching name is removed; on a match the selection and any
            // pending copy or cut are also cleared.
            for(int j = 0;j<LoadImage.allButton.length;j++){
                if(LoadImage.allButton[j].getText().equals(delName)){
                    stateLabel.setText("未选定");
                    copyFile = null;
                    cutFile = null;
                    viewPanel.remove(LoadImage.allButton[j]);
                    viewPanel.repaint();
                    viewPanel.validate();
                }
            }
                
            }
        }
}

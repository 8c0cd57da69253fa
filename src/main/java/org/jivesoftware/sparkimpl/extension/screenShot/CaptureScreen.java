/*
 * Runs a full-screen screenshot session. The constructor builds a custom cursor, binds the toolbar
 * button listeners and creates a Robot. It then creates an undecorated, always-on-top frame that
 * holds a screen-sized TempScreen, and builds the colour palette last. doStart captures the whole
 * screen, passes the image to TempScreen through setInit and shows the frame. The button listeners
 * switch TempScreen's drawing type, stroke and palette layout, or pass ok, save and exit on to
 * TempScreen or the frame. updateScreenShot takes the cut image set through setCutImage and turns
 * it into a timestamped file, an inline image in the current room and a clipboard copy.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * 截图类
 *
 * 里面又很多私有对象都在组织着截图
 */
public class CaptureScreen {

    /**
     * Filled through setCutImage. updateScreenShot uses it once and then resets it to null, so a
     * second call without a new setCutImage does nothing.
     */
    private BufferedImage cutImage;//缓冲图片

    private ChatRoom room;

    private WnetWScreenRecorder recorder;

    /**
     * This suffix is added by getFileName, and updateScreenShot also uses it for still
     * screenshots.
     */
    private String pseudoVideoFormat = ".png";//; 伪视频的格式
    private Robot robot;
    private Toolkit tk = Toolkit.getDefaultToolkit();
    private Cursor cursor;
    /**
     * One shared instance serves every room. getInstance only changes which room receives the
     * result.
     */
    private static CaptureScreen instance;
    /**
     * The screen size is read once, when the object is created. Both the capture rectangle and the
     * frame size use this value.
     */
    private Dimension screenSize = tk.getScreenSize();


    private ScreenButton rectangle = new ScreenButton(SparkRes.getImageIcon("PAINTER_RECTANGLE"));//长方形
    private ScreenButton ellipse = new ScreenButton(SparkRes.getImageIcon("PAINTER_ELLIPSE"));//椭圆图片
    private ScreenButton arrow = new ScreenButton(SparkRes.getImageIcon("PAINTER_ARROW"));//箭头
    private ScreenButton brush = new ScreenButton(SparkRes.getImageIcon("PAINTER_BRUSH"));//画笔
    private ScreenButton text = new ScreenButton(SparkRes.getImageIcon("CHAT_FONT_IMAGE"));//文本
    private ScreenButton abandonEdit = new ScreenButton(SparkRes.getImageIcon("SCREEN_SHOT_UNDO"));//删除一步
    private ScreenButton save = new ScreenButton(SparkRes.getImageIcon("SCREEN_SHOT_SAVE"));//保存图片到本地
    private ScreenButton exit = new ScreenButton(SparkRes.getImageIcon("SCREEN_SHOT_EXIT"));//退出截屏
    private ScreenButton ok = new ScreenButton(SparkRes.getImageIcon("SCREEN_SHOT_OK"));//确定截屏
    private ScreenButton filterEdit = new ScreenButton(SparkRes.getImageIcon("SCREEN_SHOT_FILTER_ICON"));//滤镜编辑
    private JFrame jf;
    /**
     * The anonymous subclass only changes the insets to top 0, left 0, bottom 2, right 1. This
     * leaves a small gap below and to the right of the buttons.
     */
    private ScreenToolPanel toolBar = new ScreenToolPanel(this) {
        @Override
        public Insets getInsets() {
            return new Insets(0, 0, 2, 1);
        }
    };//截图工具面板，里面放了一些工具按钮
    private ScreenColorPalettePanel colorPalette;//颜色面板, built once tempScreen exists

    private TempScreen tempScreen;//临时的截图面板
    private BufferedImage screenImage;//缓存的全屏截图

    private Rectangle rec;//整个屏幕宽和高
    /**
     * 获取唯一实例
     */
    public static CaptureScreen getInstance(ChatRoom room) {
        // Later calls return the same instance, switched to the room they pass.
        if (instance == null) {
            instance = new CaptureScreen(room);
        }
        instance.room = room;
        return instance;
    }

    /**
     * 构造函数
     */
    public CaptureScreen(ChatRoom room) {
        this.room=room;
        // 1. 修改光标
        Image img = SparkRes.getImageIcon("SCREEN_SHOT_CURSOR").getImage();
        // A hot spot of (0, 0) makes the top-left pixel of the cursor image the click point.
        cursor = createCustomCursor(img, new Point(0, 0), "mycursor", null);// 生成一个自定义光标
        // The buttons already exist here because field initialisers run before the constructor
        // body; the listeners read tempScreen only when clicked, so it may still be unassigned now.
        buttonAction();// 这里主要绑定了一些截屏工作界面里面的按键后松开时的动作
        try {// 创建用于截屏的robot类
            // If the robot cannot be created robot stays null, and the capture in doStart then fails
            // inside its catch block.
            robot = new Robot();
        } catch (AWTException e) {
            e.printStackTrace();
        }
        // 2. 创建一个矩形
        rec = new Rectangle(0, 0, screenSize.width, screenSize.height);//存入的是屏幕的宽和高
        jf = new JFrame();//主JFrame
        // With no title bar or borders, the frame's content area can cover the screen with the
        // captured image at one-to-one scale.
        jf.setUndecorated(true);
        jf.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        jf.setAlwaysOnTop(true);
        // screenImage is still null at this point; the real capture is handed over later through setInit in
        // doStart.
        tempScreen = new TempScreen(jf, screenImage, screenSize.width, screenSize.height, this);//临时的截图面板
        // This must come after tempScreen is assigned. The palette's constructor calls
        // getTempScreen() to build its stroke and font panels, and creating it earlier would hand
        // them null.
        colorPalette = new ScreenColorPalettePanel(this);
        // 3. 把上面的矩形创建的临时的截图面板放到上面创建的JFrame里去
        jf.getContentPane().add(tempScreen, BorderLayout.CENTER);
    }


    /**
     * 开始截图
     */
    public void doStart() {
        try {//全屏截图
            // The capture runs before the frame is shown, so the image holds the desktop rather
            // than this overlay. Each call takes a fresh capture and replaces screenImage.
            screenImage = robot.createScreenCapture(rec);
            tempScreen.setInit(screenImage);
            jf.setSize(screenSize);
            jf.setVisible(true);
            jf.setCursor(cursor);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * 创建自定义光标
     */
    public Cursor createCustomCursor(Image cursor, Point hotSpot, String name, ImageObserver ob) {
        // The toolkit may return a size that differs from the image's own size. The transparent
        // canvas below is built at the size the platform supports.
        Dimension bestCursorSize = Toolkit.getDefaultToolkit().getBestCursorSize(cursor.getWidth(ob), cursor.getHeight(ob));//设置自定义光标的大小
        BufferedImage bufferedImage = new BufferedImage(bestCursorSize.width, bestCursorSize.height, BufferedImage.TYPE_INT_ARGB);//背景色透明
        // Setting every pixel of the ARGB image to 0 gives it alpha 0. Any area the image does not
        // cover therefore stays invisible.
        for (int x = 0; x < bestCursorSize.width; x++) {
            for (int y = 0; y < bestCursorSize.height; y++) {
                bufferedImage.setRGB(x, y, 0);
            }
        }
        // The image is drawn unscaled at the top-left. Any part beyond the best cursor size is cut
        // off.
        bufferedImage.getGraphics().drawImage(cursor, 0, 0, ob);
        return (Toolkit.getDefaultToolkit().createCustomCursor(bufferedImage, hotSpot, name));
    }

    /**
     * 使用录制视频方式，即连续截图
     */
    public void startRecord() {
        // Each call creates a new recorder. updateRecoder reads this recorder's file name, so it
        // must be called after startRecord.
        recorder = new WnetWScreenRecorder(this);
        recorder.start();
        recorder.buildVedio();
    }

    /****************************************************截图*/
    public void updateScreenShot() {
        // The file path is worked out even when there is no cut image, and getTempScreenFile
        // creates the download directory as part of that.
        File f=getTempScreenFile();
        if(cutImage!=null){
            GraphicUtils.saveToFile(cutImage,f);
            if(room!=null)
            {
                // The icon is loaded from the saved file, so the save on the line above must run
                // first.
                room.getChatInputEditor().insertTmpImage(new ImageIcon(f.getPath()));
            }
            GraphicUtils.copyToClipBoard(cutImage);
            // Resetting the image keeps the same cut from being inserted or copied twice.
            cutImage=null;
        }


    }
    public void updateRecoder(){
        // This uses the current room and the recorder from the last startRecord. Neither is
        // checked here.
        room.getChatInputEditor().insertTmpImage(new ImageIcon(recorder.getFileName()));
    }

    /*************************set get***********/
    public TempScreen getTempScreen() {
        return tempScreen;
    }

    public ScreenToolPanel getToolBar() {
        return toolBar;
    }

    public ScreenColorPalettePanel getColorPalette() {
        return colorPalette;
    }

    public ScreenButton getRectangle() {
        return rectangle;
    }

    public ScreenButton getEllipse() {
        return ellipse;
    }

    public ScreenButton getArrow() {
        return arrow;
    }

    public ScreenButton getBrush() {
        return brush;
    }

    public ScreenButton getText() {
        return text;
    }

    public ScreenButton getAbandonEdit() {
        return abandonEdit;
    }

    public ScreenButton getSave() {
        return save;
    }

    public ScreenButton getExit() {
        return exit;
    }

    public ScreenButton getOk() {
        return ok;
    }

    public ScreenButton getFilterEdit() {
        return filterEdit;
    }

    /*******************************获文件********************************/
    public File getTempScreenFile() {
        // The folder comes from the local preferences. mkdirs also creates any missing parent
        // folders, and its result is ignored.
        File dir = new File(SettingsManager.getLocalPreferences().getDownloadDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, getFileName());
    }

    public String getFileName() {

        // A name looks like "1234567890123.png". Two calls within the same millisecond produce the
        // same name.
        return getCurrentTime() + pseudoVideoFormat;
    }

    /**
     * 获取当前时间
     */
    public String getCurrentTime() {
        // Returns the milliseconds since the epoch as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }


    /**********************************获取信息**************************************************/

    public ChatRoom getRoom() {
        return room;
    }

    public BufferedImage getCutImage() {
        return cutImage;
    }

    public void setCutImage(BufferedImage cutImage) {
        this.cutImage = cutImage;
    }

    public WnetWScreenRecorder getRecorder() {
        return recorder;
    }

    public String getPseudoVideoFormat() {
        return pseudoVideoFormat;
    }

    public Robot getRobot() {
        return robot;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public BufferedImage getScreenImage() {
        return screenImage;
    }

    public void setScreenImage(BufferedImage screenImage) {
        this.screenImage = screenImage;
    }

    public void setRobot(Robot robot) {
        this.robot = robot;
    }

    public void setRectangle(ScreenButton rectangle) {
        this.rectangle = rectangle;
    }

    /**
     * The next doStart captures this rectangle, but the frame is still sized to screenSize.
     */
    public void setRec(Rectangle rec) {
        this.rec = rec;
    }

    /************************************************安全使用**********************************************/
    public void clear() {
        rectangle.clear();
        ellipse.clear();
        arrow.clear();
        brush.clear();
        text.clear();
        abandonEdit.clear();
        save.clear();
        exit.clear();
        ok.clear();
        filterEdit.clear();
        rectangle = null;
        ellipse = null;
        arrow = null;
        brush = null;
        text = null;
        abandonEdit = null;
        save = null;
        exit = null;
        ok = null;
        filterEdit = null;

    }

    /*************************************************创建新事件*/
    private void buttonAction() {
        rectangle.addActionListener(new ActionListener() {// 矩形
            public void actionPerformed(ActionEvent e) {
                tempScreen.setCurrent(States.DRAW);// 当前截屏状态
                tempScreen.setMove(false);
                tempScreen.setType("RECTANGLE");
                colorPalette.setSize(240, 42);
                // Choosing a shape tool resets the stroke to 2.0, so a stroke picked for an
                // earlier tool is not carried over.
                tempScreen.setStroke(2.0f);
                colorPalette.getFontPanel().setVisible(false);
                colorPalette.getStrokePanel().setVisible(true);
                colorPalette.setVisible(true);
                tempScreen.getWord().setVisible(false);
            }
        });
        ellipse.addActionListener(new ActionListener() {// 椭圆
            public void actionPerformed(ActionEvent e) {
                tempScreen.setCurrent(States.DRAW);
                tempScreen.setMove(false);
                tempScreen.setType("ELLIPSE");
                colorPalette.setSize(240, 42);
                tempScreen.setStroke(2.0f);
                colorPalette.getFontPanel().setVisible(false);
                colorPalette.getStrokePanel().setVisible(true);
                colorPalette.setVisible(true);
                tempScreen.getWord().setVisible(false);
            }
        });
        arrow.addActionListener(new ActionListener() {// 箭头
            public void actionPerformed(ActionEvent e) {
                tempScreen.setCurrent(States.DRAW);
                tempScreen.setMove(false);
                // Unlike the other shape tools, the arrow tool makes no setStroke call, so it
                // keeps whatever stroke was set last.
                tempScreen.setType("ARROW");
                colorPalette.setSize(150, 42);
                colorPalette.getFontPanel().setVisible(false);
                colorPalette.getStrokePanel().setVisible(false);
                colorPalette.setVisible(true);
                tempScreen.getWord().setVisible(false);
            }
        });
        brush.addActionListener(new ActionListener() {// 笔刷
            public void actionPerformed(ActionEvent e) {
                tempScreen.setCurrent(States.DRAW);
                tempScreen.setMove(false);
                tempScreen.setType("BRUSH");
                tempScreen.setStroke(2.0f);
                colorPalette.setSize(240, 42);
                colorPalette.getFontPanel().setVisible(false);
                colorPalette.getStrokePanel().setVisible(true);
                colorPalette.setVisible(true);
                tempScreen.getWord().setVisible(false);
            }
        });
        // This listener does not hide tempScreen.getWord(), so any open text input stays visible.
        // The text tool also gets a stroke of 12.0 where shapes get 2.0.
        text.addActionListener(new ActionListener() {// 文字
            public void actionPerformed(ActionEvent e) {
                tempScreen.setCurrent(States.DRAW);
                tempScreen.setMove(false);
                tempScreen.setType("TEXT");
                tempScreen.setStroke(12.0f);
                colorPalette.setSize(240, 42);
                colorPalette.getFontPanel().setVisible(true);
                colorPalette.getStrokePanel().setVisible(false);
                colorPalette.setVisible(true);
            }
        });

        // The filter tool hides the palette completely, so no colour or stroke is offered for it.
        filterEdit.addActionListener(new ActionListener() {// 滤镜编辑
            public void actionPerformed(ActionEvent e) {
                tempScreen.getWord().setVisible(false);
                colorPalette.setVisible(false);
                tempScreen.setCurrent(States.DRAW);
                tempScreen.setMove(false);
                tempScreen.setType("FILTER");
            }
        });

        abandonEdit.addActionListener(new ActionListener() {// 放弃编辑
            public void actionPerformed(ActionEvent e) {
                // Removes the last edit, then hides the text input and the palette so no stale
                // tool settings stay on screen.
                tempScreen.removeEnd();
                tempScreen.getWord().setVisible(false);
                colorPalette.setVisible(false);
            }
        });

        exit.addActionListener(new ActionListener() {// 退出截屏
            public void actionPerformed(ActionEvent e) {
                // After dispose, the frame object is kept in jf. doStart can show it again,
                // because setVisible(true) makes a disposed frame displayable again.
                jf.setState(Frame.ICONIFIED);
                jf.dispose();
            }
        });

        save.addActionListener(new ActionListener() {// 保存
            public void actionPerformed(ActionEvent e) {
                tempScreen.saveSelectBuffImg();
            }
        });

        ok.addActionListener(new ActionListener() {// 确认
            public void actionPerformed(ActionEvent e) {
                // TempScreen receives itself as the argument.
                tempScreen.finishScreenCut(tempScreen);
            }
        });
    }

}

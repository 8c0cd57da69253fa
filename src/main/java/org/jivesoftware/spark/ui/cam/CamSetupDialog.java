/*
 * Lists the video capture devices that JMF reports on this machine, and the formats of whichever
 * device is selected, in two lists. findCameras runs once, in the constructor. Row i of the device
 * list is the name of found.get(i), so the selection listener can use the selected row as an index
 * into the same Vector. When nothing is found, one message row stands in for the devices and no
 * row is selected. The OK button only calls shutdown().
 */
package org.jivesoftware.spark.ui.cam;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * The video settings of a chat: lists the cameras (JMF video capture devices) this machine offers,
 * with the formats each one can deliver.
 */
public class CamSetupDialog extends DefaultBasicDialog {

    private static final Logger logger_ = Logger.getLogger(CamSetupDialog.class);

    private final DefaultListModel devices = new DefaultListModel();

    private final DefaultListModel formats = new DefaultListModel();

    public CamSetupDialog() {
        super(WindowHelper.getInstance().isAnimalEffectEnable());
        setTitle(Res.getString("menuItem.chat.vedio.setting"));
        setSize(400, 300);

        final JList deviceList = new JList(devices);
        JList formatList = new JList(formats);

        JPanel main = new JPanel(new BorderLayout(5, 5));
        main.setOpaque(false);
        main.add(new JLabel(Res.getString("label.VideoPanel.vedioSetLabelTip_")), BorderLayout.NORTH);
        main.add(new JScrollPane(deviceList), BorderLayout.CENTER);
        main.add(new JScrollPane(formatList), BorderLayout.SOUTH);

        // Final so the selection listener can read it; its order is the order of the rows added to
        // devices just below.
        final Vector<CaptureDeviceInfo> found = findCameras();
        if (found.isEmpty()) {
            devices.addElement(Res.getString("message.cam.not.found"));
        }
        for (CaptureDeviceInfo info : found) {
            devices.addElement(info.getName());
        }
        deviceList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                // Cleared first so that a new selection, or no selection, never leaves the formats
                // of the previous device on show.
                formats.clear();
                int index = deviceList.getSelectedIndex();
                // The index is -1 when nothing is selected; the message row (index 0 with an empty
                // found) fails 0 < 0, so it lists no formats.
                if (index >= 0 && index < found.size()) {
                    for (Format format : found.get(index).getFormats()) {
                        formats.addElement(format.toString());
                    }
                }
            }
        });
        // Set after the listener is registered so the selection event fills the format list for
        // the first camera when the dialog opens.
        if (!found.isEmpty()) {
            deviceList.setSelectedIndex(0);
        }

        JButton okButton = new JButton(Res.getString("ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shutdown();
            }
        });
        JPanel actions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        actions.setOpaque(false);
        actions.add(okButton);

        addMainPanel(main);
        addBottomPanel(actions);
    }

    /**
     * @return the video capture devices JMF knows on this machine (none when JMF has no native
     *         capture support here).
     */
    @SuppressWarnings("unchecked")
    private static Vector<CaptureDeviceInfo> findCameras() {
        Vector<CaptureDeviceInfo> result = new Vector<CaptureDeviceInfo>();
        try {
            // In JMF a null field of a format acts as a wildcard, so a video format with no
            // encoding asks for devices offering any video format.
            Vector<?> list = CaptureDeviceManager.getDeviceList(new VideoFormat(null));
            if (list != null) {
                for (Object o : list) {
                    // The JMF list is a raw Vector, so each element is cast to the capture device
                    // info it holds.
                    result.add((CaptureDeviceInfo) o);
                }
            }
        }
        catch (Throwable t) {
            // Throwable rather than Exception, so errors raised while listing devices also end in
            // a warning and an empty result.
            logger_.warn("Unable to list the capture devices.", t);
        }
        return result;
    }
}

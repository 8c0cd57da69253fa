/*
 * Shows two directory settings, for images and for temporary files, in a single grid column. Each
 * has a title label, a text field and a browse button next to the field. A browse click opens a
 * directory chooser through pickFile and writes the chosen path into the matching field. The
 * getters and setters read and write the field text directly, so typed text is returned as is,
 * without checks.
 */
package org.jivesoftware.sparkimpl.preference.record;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.labels.TitleLineLabel;

public class FileRecordPanel extends JPanel
{
    private final TitleLineLabel imageTip = new TitleLineLabel(Res.getString("tip.file.image.dir.tip"));
    private final TitleLineLabel tmpTip = new TitleLineLabel(Res.getString("tip.file.tmp.dir.tip"));
    private final FocusableTextField imageField = new FocusableTextField();
    private final FocusableTextField tmpField = new FocusableTextField();

    public FileRecordPanel()
    {
        this.setLayout(new GridBagLayout());
        this.setOpaque(false);

        // Column 0 holds the labels and fields with weightx 1, so they take the spare width. The
        // first label's 35-pixel top inset pushes the whole block down.
        this.add(imageTip, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(35, 5, 5, 5), 0, 0));
        this.add(imageField, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        this.add(tmpTip, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        this.add(tmpField, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        JButton button = new JButton(Res.getString("button.browse"));
        // Column 1 holds nothing and has zero width, so the button in column 2 sits right beside
        // the image field. Weightx 0 keeps the button at its preferred width.
        this.add(button, new GridBagConstraints(2, 1, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pickFile(Res.getString("title.choose.directory"), imageField);
            }
        });

        JButton tmpBtn = new JButton(Res.getString("button.browse"));
        // The same placement as the image button, beside the temp field on row 3.
        this.add(tmpBtn, new GridBagConstraints(2, 3, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        tmpBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pickFile(Res.getString("title.choose.directory"), tmpField);
            }
        });
    }

    public void setImageDirectory(String imageDrectory)
    {
        imageField.setText(imageDrectory);
    }

    public String getImageDirectory()
    {
        return imageField.getText();
    }

    public void setTempFileDirectory(String tmpFileDrectory)
    {
        tmpField.setText(tmpFileDrectory);
    }

    public String getTempFileDirectory()
    {
        return tmpField.getText();
    }

    /**
     * A null result, as when the dialog is cancelled, leaves the field's current text unchanged.
     * Otherwise the full path replaces it.
     */
    private void pickFile(String title, JTextField field)
    {
        File file = FileHelper.getInstance().openFileDirDialog(title, null, null);
        if (file != null)
        {
            field.setText(file.getPath());
        }
    }
}

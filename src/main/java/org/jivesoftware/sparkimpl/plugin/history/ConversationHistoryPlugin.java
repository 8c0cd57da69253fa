package org.jivesoftware.sparkimpl.plugin.history;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.plugin.Plugin;

/**
 * Knows the conversations that have a local history: the contacts and rooms with a transcript,
 * the most recently talked to first.
 */
public class ConversationHistoryPlugin implements Plugin {

    private final List<String> conversations = new ArrayList<String>();

    public void initialize() {
        initList();
    }

    /**
     * Reads the list of conversations with a local history again.
     */
    public void initList() {
        File dir = new File(SparkManager.getUserDirectory(), "transcripts");
        File[] files = dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".xml");
            }
        });
        List<String> found = new ArrayList<String>();
        if (files != null) {
            List<File> sorted = new ArrayList<File>(Arrays.asList(files));
            Collections.sort(sorted, new Comparator<File>() {
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : sorted) {
                String name = file.getName();
                found.add(name.substring(0, name.length() - ".xml".length()));
            }
        }
        synchronized (conversations) {
            conversations.clear();
            conversations.addAll(found);
        }
    }

    /**
     * @return the JIDs of the conversations with a local history, newest first (a new list).
     */
    public List<String> getConversations() {
        synchronized (conversations) {
            return new ArrayList<String>(conversations);
        }
    }

    public void shutdown() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    public boolean canShutDown() {
        return true;
    }

    public void uninstall() {
    }

    public void doEvent() {
    }
}

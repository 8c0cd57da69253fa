/*
 * Asks one XMPP address for its software version and shows the answer in a dialog. viewVersion
 * builds a version GET request and registers a collector that matches its packet ID. A background
 * worker then sends the request and waits up to five seconds for the reply. The worker's finished
 * step shows the version and operating system only when a RESULT reply arrived.
 */
package org.jivesoftware.sparkimpl.plugin.jabber;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.Version;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * Queries for and displays the XMPP version of a JID.
 *
 */
public class VersionViewer {

    private VersionViewer() {
    }

    public static void viewVersion(String jid) {

        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Create a version request
        final Version versionRequest = new Version();
        versionRequest.setType(IQ.Type.GET);
        versionRequest.setTo(jid);

        // The collector is created before the request is sent, so a reply that arrives quickly
        // still matches the packet ID filter.
        final PacketCollector collector = SparkManager.getConnection()
                .createPacketCollector(new PacketIDFilter(versionRequest.getPacketID()));

        // Make request for version
        SwingWorker versionThread = new SwingWorker() {
            IQ result;

            @Override
            public Object construct() {
                try {
                    SparkManager.getConnection().sendPacket(versionRequest);
                    // Waits at most 5000 ms; on timeout nextResult gives null, which finished
                    // treats as no answer and shows nothing.
                    result = (IQ) collector.nextResult(5000);
                } finally {
                    // Cancelling in finally releases the collector from the connection whether the
                    // wait returned, timed out or threw.
                    collector.cancel();
                }
                return result;
            }

            @Override
            public void finished() {
                // An error reply or a timeout (null) falls through with no dialog; only a RESULT
                // is cast to Version.
                if (result != null && result.getType() == IQ.Type.RESULT) {
                    Version versionResult = (Version) result;

                    StringBuilder builder = new StringBuilder();
                    builder.append(versionResult.getVersion());
                    builder.append(", ");
                    builder.append(versionResult.getOs());
                    // Handle information
                    DefaultBasicDialog dialog = new DefaultBasicDialog(null, 2, builder.toString(),
                            Res.getString("vesion"), true, WindowHelper
                                    .getInstance().isAnimalEffectEnable());
                }
            }
        };
        versionThread.start();

    }
}

/*
 * Stand-in for a DLNA media renderer (a TV) that the app's com.zalvafen.dlnalibaray finds and drives. It is a
 * CyberLink UPnP device (org.cybergarage.upnp.Device) of type MediaRenderer:1 with the services AVTransport,
 * RenderingControl and ConnectionManager, described by the small XMLs built below. It shows nothing: it keeps
 * the URI and metadata it was given, the transport state, a play position that runs with the clock while
 * PLAYING, and the volume and mute, and answers them as a renderer does.
 *
 * start() confines UPnP in this JVM to loopback (HostInterface 127.0.0.1), for this device and for the app's
 * ServerFinder alike; a test that starts the app must do this (or call HostInterface.setInterface("127.0.0.1"))
 * before the app's first search, else the search goes out through the default network interface. It answers
 * M-SEARCH only, and sends no NOTIFY: CyberLink sends those from an unbound socket, which would go out there too.
 * Use: RendererStub tv = new RendererStub("TV"); tv.start(); ... tv.stop().
 */
package renderer;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;

import java.util.UUID;

public class RendererStub extends Device implements ActionListener {

    /** Actions per service: name, then arguments; "<" marks an input, ">" an output. */
    private static final String[][] AV_TRANSPORT = {
            {"SetAVTransportURI", "<InstanceID", "<CurrentURI", "<CurrentURIMetaData"},
            {"Play", "<InstanceID", "<Speed"},
            {"Pause", "<InstanceID"},
            {"Stop", "<InstanceID"},
            {"Seek", "<InstanceID", "<Unit", "<Target"},
            {"GetPositionInfo", "<InstanceID", ">Track", ">TrackDuration", ">TrackMetaData", ">TrackURI", ">RelTime",
                    ">AbsTime", ">RelCount", ">AbsCount"},
            {"GetTransportInfo", "<InstanceID", ">CurrentTransportState", ">CurrentTransportStatus", ">CurrentSpeed"},
            {"GetMediaInfo", "<InstanceID", ">NrTracks", ">MediaDuration", ">CurrentURI", ">CurrentURIMetaData",
                    ">NextURI", ">NextURIMetaData", ">PlayMedium", ">RecordMedium", ">WriteStatus"},
    };
    private static final String[][] RENDERING_CONTROL = {
            {"GetVolume", "<InstanceID", "<Channel", ">CurrentVolume"},
            {"SetVolume", "<InstanceID", "<Channel", "<DesiredVolume"},
            {"GetMute", "<InstanceID", "<Channel", ">CurrentMute"},
            {"SetMute", "<InstanceID", "<Channel", "<DesiredMute"},
    };
    private static final String[][] CONNECTION_MANAGER = {
            {"GetProtocolInfo", ">Source", ">Sink"},
            {"GetCurrentConnectionIDs", ">ConnectionIDs"},
            {"GetCurrentConnectionInfo", "<ConnectionID", ">RcsID", ">AVTransportID", ">ProtocolInfo",
                    ">PeerConnectionManager", ">PeerConnectionID", ">Direction", ">Status"},
    };

    private String uri = "";
    private String metaData = "";
    private String transportState = "NO_MEDIA_PRESENT";
    private int durationSeconds = 3600;
    /** Position in ms when play started or the state last changed; it grows from playStart while PLAYING. */
    private long basePositionMs = 0;
    private long playStart = 0;
    private int volume = 50;
    private boolean muted = false;

    public RendererStub(String friendlyName) {
        try {
            loadDescription(deviceDescription(friendlyName));
            getService("urn:schemas-upnp-org:service:AVTransport:1").loadSCPD(scpd(AV_TRANSPORT));
            getService("urn:schemas-upnp-org:service:RenderingControl:1").loadSCPD(scpd(RENDERING_CONTROL));
            getService("urn:schemas-upnp-org:service:ConnectionManager:1").loadSCPD(scpd(CONNECTION_MANAGER));
        } catch (InvalidDescriptionException e) {
            throw new IllegalStateException(e);
        }
        setActionListener(this);
    }

    /** Starts the HTTP server and the SSDP search listener on 127.0.0.1. */
    @Override
    public boolean start() {
        HostInterface.setInterface("127.0.0.1");
        return super.start();
    }

    @Override
    public void announce() {
        // No NOTIFY: see the top of this file.
    }

    @Override
    public void byebye() {
    }

    /** Duration that media set from now on reports (the stand-in cannot read it from the media). */
    public synchronized void setMediaDuration(int seconds) {
        durationSeconds = seconds;
    }

    public synchronized String getTransportState() {
        positionMs();
        return transportState;
    }

    public synchronized String getCurrentURI() {
        return uri;
    }

    public synchronized String getCurrentURIMetaData() {
        return metaData;
    }

    public synchronized int getPositionSeconds() {
        return (int) (positionMs() / 1000);
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    @Override
    public synchronized boolean actionControlReceived(Action action) {
        String name = action.getName();
        if (action.getArgument("InstanceID") != null && !"0".equals(action.getArgumentValue("InstanceID"))) {
            return error(action, 718, "Invalid InstanceID");
        }
        long position = positionMs();
        if ("SetAVTransportURI".equals(name)) {
            String newUri = action.getArgumentValue("CurrentURI");
            if (newUri == null || newUri.length() == 0) {
                return error(action, 714, "Illegal MIME-type");
            }
            uri = newUri;
            metaData = value(action.getArgumentValue("CurrentURIMetaData"));
            setState("STOPPED", 0);
        } else if ("Play".equals(name)) {
            if ("NO_MEDIA_PRESENT".equals(transportState)) {
                return error(action, 701, "Transition not available");
            }
            // Play after the end starts again from the beginning.
            setState("PLAYING", position >= durationSeconds * 1000L ? 0 : position);
        } else if ("Pause".equals(name)) {
            if (!"PLAYING".equals(transportState)) {
                return error(action, 701, "Transition not available");
            }
            setState("PAUSED_PLAYBACK", position);
        } else if ("Stop".equals(name)) {
            if ("NO_MEDIA_PRESENT".equals(transportState)) {
                return error(action, 701, "Transition not available");
            }
            setState("STOPPED", 0);
        } else if ("Seek".equals(name)) {
            String unit = action.getArgumentValue("Unit");
            int target = toSeconds(action.getArgumentValue("Target"));
            if (!"REL_TIME".equals(unit) && !"ABS_TIME".equals(unit)) {
                return error(action, 710, "Seek mode not supported");
            }
            if ("NO_MEDIA_PRESENT".equals(transportState)) {
                return error(action, 701, "Transition not available");
            }
            if (target < 0 || target > durationSeconds) {
                return error(action, 711, "Illegal seek target");
            }
            setState(transportState, target * 1000L);
        } else if ("GetPositionInfo".equals(name)) {
            boolean hasMedia = !"NO_MEDIA_PRESENT".equals(transportState);
            action.setArgumentValue("Track", hasMedia ? "1" : "0");
            action.setArgumentValue("TrackDuration", format(hasMedia ? durationSeconds : 0));
            action.setArgumentValue("TrackMetaData", metaData);
            action.setArgumentValue("TrackURI", uri);
            action.setArgumentValue("RelTime", format((int) (position / 1000)));
            action.setArgumentValue("AbsTime", format((int) (position / 1000)));
            action.setArgumentValue("RelCount", "2147483647");
            action.setArgumentValue("AbsCount", "2147483647");
        } else if ("GetTransportInfo".equals(name)) {
            action.setArgumentValue("CurrentTransportState", transportState);
            action.setArgumentValue("CurrentTransportStatus", "OK");
            action.setArgumentValue("CurrentSpeed", "1");
        } else if ("GetMediaInfo".equals(name)) {
            boolean hasMedia = !"NO_MEDIA_PRESENT".equals(transportState);
            action.setArgumentValue("NrTracks", hasMedia ? "1" : "0");
            action.setArgumentValue("MediaDuration", format(hasMedia ? durationSeconds : 0));
            action.setArgumentValue("CurrentURI", uri);
            action.setArgumentValue("CurrentURIMetaData", metaData);
            action.setArgumentValue("NextURI", "");
            action.setArgumentValue("NextURIMetaData", "");
            action.setArgumentValue("PlayMedium", "NETWORK");
            action.setArgumentValue("RecordMedium", "NOT_IMPLEMENTED");
            action.setArgumentValue("WriteStatus", "NOT_IMPLEMENTED");
        } else if ("GetVolume".equals(name)) {
            action.setArgumentValue("CurrentVolume", volume);
        } else if ("SetVolume".equals(name)) {
            int desired;
            try {
                desired = Integer.parseInt(value(action.getArgumentValue("DesiredVolume")).trim());
            } catch (NumberFormatException e) {
                return error(action, 402, "Invalid Args");
            }
            if (desired < 0 || desired > 100) {
                return error(action, 402, "Invalid Args");
            }
            volume = desired;
        } else if ("GetMute".equals(name)) {
            action.setArgumentValue("CurrentMute", muted ? "1" : "0");
        } else if ("SetMute".equals(name)) {
            String desired = value(action.getArgumentValue("DesiredMute"));
            muted = "1".equals(desired) || "true".equalsIgnoreCase(desired);
        } else if ("GetProtocolInfo".equals(name)) {
            action.setArgumentValue("Source", "");
            action.setArgumentValue("Sink", "http-get:*:*:*");
        } else if ("GetCurrentConnectionIDs".equals(name)) {
            action.setArgumentValue("ConnectionIDs", "0");
        } else if ("GetCurrentConnectionInfo".equals(name)) {
            if (!"0".equals(action.getArgumentValue("ConnectionID"))) {
                return error(action, 706, "Invalid connection reference");
            }
            action.setArgumentValue("RcsID", "0");
            action.setArgumentValue("AVTransportID", "0");
            action.setArgumentValue("ProtocolInfo", "");
            action.setArgumentValue("PeerConnectionManager", "");
            action.setArgumentValue("PeerConnectionID", "-1");
            action.setArgumentValue("Direction", "Input");
            action.setArgumentValue("Status", "OK");
        } else {
            return error(action, 401, "Invalid Action");
        }
        return true;
    }

    /** Current position; reaching the end while playing stops the transport there. */
    private long positionMs() {
        if (!"PLAYING".equals(transportState)) {
            return basePositionMs;
        }
        long position = basePositionMs + System.currentTimeMillis() - playStart;
        if (position >= durationSeconds * 1000L) {
            setState("STOPPED", durationSeconds * 1000L);
            return basePositionMs;
        }
        return position;
    }

    private void setState(String state, long positionMs) {
        transportState = state;
        basePositionMs = positionMs;
        playStart = System.currentTimeMillis();
    }

    private static boolean error(Action action, int code, String description) {
        action.setStatus(code, description);
        return false;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static String format(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** "H+:MM:SS[.fff]" to seconds; -1 if it is not a time. */
    private static int toSeconds(String time) {
        try {
            String[] parts = value(time).split("\\.")[0].split(":");
            if (parts.length != 3) {
                return -1;
            }
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String deviceDescription(String friendlyName) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n")
                .append("<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n")
                .append("<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n")
                .append("<friendlyName>").append(friendlyName).append("</friendlyName>\n")
                .append("<manufacturer>stand-in</manufacturer>\n<modelName>RendererStub</modelName>\n")
                .append("<UDN>uuid:").append(UUID.randomUUID()).append("</UDN>\n<serviceList>\n");
        for (String service : new String[] {"AVTransport", "RenderingControl", "ConnectionManager"}) {
            sb.append("<service><serviceType>urn:schemas-upnp-org:service:").append(service).append(":1</serviceType>")
                    .append("<serviceId>urn:upnp-org:serviceId:").append(service).append("</serviceId>")
                    .append("<SCPDURL>/").append(service).append("/scpd.xml</SCPDURL>")
                    .append("<controlURL>/").append(service).append("/control</controlURL>")
                    .append("<eventSubURL>/").append(service).append("/event</eventSubURL></service>\n");
        }
        return sb.append("</serviceList>\n</device>\n</root>\n").toString();
    }

    /** Service description: each argument has a string state variable of its own name. */
    private static String scpd(String[][] actions) {
        StringBuilder list = new StringBuilder();
        StringBuilder table = new StringBuilder();
        java.util.Set<String> variables = new java.util.HashSet<String>();
        for (String[] action : actions) {
            list.append("<action><name>").append(action[0]).append("</name><argumentList>\n");
            for (int i = 1; i < action.length; i++) {
                String arg = action[i].substring(1);
                list.append("<argument><name>").append(arg).append("</name><direction>")
                        .append(action[i].charAt(0) == '<' ? "in" : "out").append("</direction>")
                        .append("<relatedStateVariable>").append(arg).append("</relatedStateVariable></argument>\n");
                if (variables.add(arg)) {
                    table.append("<stateVariable sendEvents=\"no\"><name>").append(arg)
                            .append("</name><dataType>string</dataType></stateVariable>\n");
                }
            }
            list.append("</argumentList></action>\n");
        }
        return "<?xml version=\"1.0\"?>\n<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<actionList>\n" + list
                + "</actionList>\n<serviceStateTable>\n" + table + "</serviceStateTable>\n</scpd>\n";
    }
}

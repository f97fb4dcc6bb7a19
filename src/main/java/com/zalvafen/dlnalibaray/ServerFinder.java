package com.zalvafen.dlnalibaray;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zalvafen.dlnalibaray.devices.MediaRender;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.ssdp.SSDP;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.upnp.ssdp.SSDPSearchRequest;
import org.cybergarage.util.Debug;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds DLNA media renderers and media servers with an SSDP search (UPnP control point). Found
 * devices and the renderer the user chose are kept for the whole app.
 */
public class ServerFinder implements DeviceChangeListener {
    /** Device type prefixes; any version counts. */
    public static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:";
    public static final String MEDIA_SERVER = "urn:schemas-upnp-org:device:MediaServer:";
    /** A new search within this time after the last one is skipped, unless search time is ignored. */
    private static final long MIN_SEARCH_INTERVAL = 10 * 1000;

    private static final List<MediaRender> mediaRenderList = new CopyOnWriteArrayList<MediaRender>();
    private static final List<Device> mediaServerList = new CopyOnWriteArrayList<Device>();
    private static int mediaRenderSelectedIndex = -1;

    private final Set<String> mediaRenderUuid = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> mediaServerUuid = Collections.synchronizedSet(new HashSet<String>());
    private final Context context;
    private ControlPoint controlPoint;
    private WifiManager.MulticastLock multicastLock;
    private boolean isSearchingIgnoreSearchTime = false;
    private long lastSearchTime = 0;

    public ServerFinder(Context context) {
        this.context = context;
    }

    public static List<MediaRender> getMediaRenderList() {
        return mediaRenderList;
    }

    public static List<Device> getMediaServerList() {
        return mediaServerList;
    }

    /** The renderer at index in the found list, or null when there is none there (e.g. -1). */
    public static MediaRender getMediaRender(int index) {
        try {
            return mediaRenderList.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public static int getMediaRenderSelectedIndex() {
        return mediaRenderSelectedIndex;
    }

    /** -1 means no renderer chosen. */
    public static void setMediaRenderSelectedIndex(int index) {
        mediaRenderSelectedIndex = index;
    }

    public Set<String> getMediaRenderUuid() {
        return mediaRenderUuid;
    }

    public Set<String> getMediaServerUuid() {
        return mediaServerUuid;
    }

    /** true: every startSearchDevice searches, however soon after the last search. */
    public void setIsSearchingIgnoreSearchTime(boolean ignore) {
        isSearchingIgnoreSearchTime = ignore;
    }

    /**
     * Starts the control point on first use and sends a search; devices are added as they answer.
     * Blocks while the control point starts, so it runs off the main thread.
     */
    public synchronized void startSearchDevice() {
        long now = System.currentTimeMillis();
        if (controlPoint != null && !isSearchingIgnoreSearchTime && now - lastSearchTime < MIN_SEARCH_INTERVAL) {
            return;
        }
        lastSearchTime = now;
        if (controlPoint == null) {
            acquireMulticastLock();
            ControlPoint cp = new BoundControlPoint();
            cp.addDeviceChangeListener(this);
            // start() opens the SSDP and HTTP sockets and sends the first search itself.
            if (!cp.start()) {
                cp.stop();
                releaseMulticastLock();
                return;
            }
            controlPoint = cp;
        } else {
            controlPoint.search();
        }
    }

    /** Stops searching; found devices stay listed until cleared. */
    public synchronized void stop() {
        if (controlPoint != null) {
            controlPoint.removeDeviceChangeListener(this);
            controlPoint.stop();
            controlPoint = null;
        }
        releaseMulticastLock();
    }

    @Override
    public void deviceAdded(Device device) {
        addDevice(device);
        // A root device may hold the renderer or server as an embedded device.
        DeviceList embedded = device.getDeviceList();
        for (int i = 0; i < embedded.size(); i++) {
            addDevice(embedded.getDevice(i));
        }
    }

    @Override
    public void deviceRemoved(Device device) {
        String udn = device.getUDN();
        for (int i = 0; i < mediaRenderList.size(); i++) {
            MediaRender render = mediaRenderList.get(i);
            if (render.getDevice().getRootDevice().getUDN().equals(udn)) {
                mediaRenderList.remove(i);
                mediaRenderUuid.remove(render.getUDN());
                // Keep the selection on the same renderer, or clear it when that one went away.
                if (mediaRenderSelectedIndex == i) {
                    mediaRenderSelectedIndex = -1;
                } else if (mediaRenderSelectedIndex > i) {
                    mediaRenderSelectedIndex--;
                }
                i--;
            }
        }
        for (Device server : mediaServerList) {
            if (server.getRootDevice().getUDN().equals(udn)) {
                mediaServerList.remove(server);
                mediaServerUuid.remove(server.getUDN());
            }
        }
    }

    private void addDevice(Device device) {
        String udn = device.getUDN();
        String type = device.getDeviceType();
        if (type == null) {
            return;
        }
        if (type.startsWith(MEDIA_RENDERER)) {
            if (mediaRenderUuid.add(udn)) {
                mediaRenderList.add(new MediaRender(device));
            }
        } else if (type.startsWith(MEDIA_SERVER)) {
            if (mediaServerUuid.add(udn)) {
                mediaServerList.add(device);
            }
        }
    }

    /** Without it, Wi-Fi drivers drop the multicast SSDP packets. */
    private void acquireMulticastLock() {
        if (context == null || multicastLock != null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            multicastLock = wifiManager.createMulticastLock("dlna_search");
            multicastLock.setReferenceCounted(false);
            multicastLock.acquire();
        }
    }

    private void releaseMulticastLock() {
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    /**
     * CyberLink 1.8 sends M-SEARCH from sockets bound to no address, so it leaves through the
     * default route even when HostInterface.setInterface confines UPnP to one interface (runs
     * here assign 127.0.0.1). With an interface assigned, the search goes out from a socket on
     * that interface, and the answers to it are handed to the control point as its own sockets do.
     */
    private static class BoundControlPoint extends ControlPoint {
        private MulticastSocket searchSocket;

        @Override
        public void search(String target, int mx) {
            final String bindAddr = HostInterface.getInterface();
            if (bindAddr == null || bindAddr.length() == 0) {
                super.search(target, mx);
                return;
            }
            try {
                MulticastSocket socket;
                synchronized (this) {
                    if (searchSocket == null) {
                        InetAddress addr = InetAddress.getByName(bindAddr);
                        searchSocket = new MulticastSocket(new InetSocketAddress(addr, 0));
                        searchSocket.setNetworkInterface(NetworkInterface.getByInetAddress(addr));
                        receiveAnswers(searchSocket, bindAddr);
                    }
                    socket = searchSocket;
                }
                byte[] data = new SSDPSearchRequest(target, mx).toString().getBytes();
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SSDP.ADDRESS), SSDP.PORT));
            } catch (IOException e) {
                Debug.warning(e);
            }
        }

        private void receiveAnswers(final MulticastSocket socket, final String bindAddr) {
            Thread receiver = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!socket.isClosed()) {
                            SSDPPacket packet = new SSDPPacket(new byte[SSDP.RECV_MESSAGE_BUFSIZE], SSDP.RECV_MESSAGE_BUFSIZE);
                            socket.receive(packet.getDatagramPacket());
                            packet.setLocalAddress(bindAddr);
                            packet.setTimeStamp(System.currentTimeMillis());
                            searchResponseReceived(packet);
                        }
                    } catch (IOException e) {
                        // Closed by stop().
                    }
                }
            }, "ServerFinder.search");
            receiver.setDaemon(true);
            receiver.start();
        }

        @Override
        public boolean stop() {
            synchronized (this) {
                if (searchSocket != null) {
                    searchSocket.close();
                    searchSocket = null;
                }
            }
            return super.stop();
        }
    }
}

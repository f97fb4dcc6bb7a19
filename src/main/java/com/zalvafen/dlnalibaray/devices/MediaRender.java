package com.zalvafen.dlnalibaray.devices;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.ServiceList;

/**
 * A DLNA media renderer (UPnP MediaRenderer device) found on the network.
 */
public class MediaRender {
    private final Device device;

    public MediaRender(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public String getFriendlyName() {
        return device.getFriendlyName();
    }

    public String getUDN() {
        return device.getUDN();
    }

    /**
     * The service of the given name in any version, e.g. "AVTransport" finds
     * urn:schemas-upnp-org:service:AVTransport:1; null when the renderer has none.
     */
    public Service getService(String name) {
        ServiceList services = device.getServiceList();
        for (int i = 0; i < services.size(); i++) {
            Service service = services.getService(i);
            String type = service.getServiceType();
            if (type != null && type.contains(":service:" + name + ":")) {
                return service;
            }
        }
        return null;
    }
}

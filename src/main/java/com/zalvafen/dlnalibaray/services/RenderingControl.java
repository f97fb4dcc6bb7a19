package com.zalvafen.dlnalibaray.services;

import com.zalvafen.dlnalibaray.devices.MediaRender;
import com.zalvafen.dlnalibaray.utils.ActionNotFoundException;
import com.zalvafen.dlnalibaray.utils.ActionPostErrorException;
import com.zalvafen.dlnalibaray.utils.ServiceException;

import org.cybergarage.upnp.ArgumentList;

/**
 * The renderer's RenderingControl service: the master channel's volume.
 */
public class RenderingControl extends BaseService {

    public RenderingControl(MediaRender render) throws ServiceException {
        super(render, "RenderingControl");
    }

    /** The current volume, 0 to 100 on most renderers. */
    public int getVolume(String instanceId) throws ActionNotFoundException, ActionPostErrorException {
        ArgumentList out = invoke("GetVolume", "InstanceID", instanceId, "Channel", "Master");
        if (out == null) {
            throw new ActionPostErrorException("GetVolume refused");
        }
        try {
            return Integer.parseInt(out.getArgument("CurrentVolume").getValue().trim());
        } catch (NumberFormatException e) {
            throw new ActionPostErrorException("GetVolume gave no number: " + out.getArgument("CurrentVolume").getValue());
        }
    }

    public boolean setVolume(int volume, String instanceId) throws ActionNotFoundException, ActionPostErrorException {
        return invoke("SetVolume", "InstanceID", instanceId, "Channel", "Master", "DesiredVolume",
                String.valueOf(volume)) != null;
    }
}

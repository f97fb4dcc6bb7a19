package com.zalvafen.dlnalibaray.services;

import com.zalvafen.dlnalibaray.devices.MediaRender;
import com.zalvafen.dlnalibaray.types.DIDLNode;
import com.zalvafen.dlnalibaray.utils.ActionNotFoundException;
import com.zalvafen.dlnalibaray.utils.ActionPostErrorException;
import com.zalvafen.dlnalibaray.utils.ServiceException;

import org.cybergarage.upnp.ArgumentList;

/**
 * The renderer's AVTransport service: what to play, transport control and play position.
 */
public class AVTransport extends BaseService {
    /** The instance every renderer has; calls that take no instance id act on it. */
    public static final String DEFAULT_INSTANCE_ID = "0";

    public AVTransport(MediaRender render) throws ServiceException {
        super(render, "AVTransport");
    }

    /**
     * Sets the item's res as the URI to play, with the item as its metadata.
     */
    public boolean setAVTransportURI(DIDLNode node) throws ActionNotFoundException, ActionPostErrorException {
        return invoke("SetAVTransportURI", "InstanceID", DEFAULT_INSTANCE_ID, "CurrentURI", node.getResource(),
                "CurrentURIMetaData", node.toDIDLString()) != null;
    }

    /** Plays at normal speed; false when the renderer refused. */
    public boolean play() throws ActionNotFoundException, ActionPostErrorException {
        return invoke("Play", "InstanceID", DEFAULT_INSTANCE_ID, "Speed", "1") != null;
    }

    public boolean pause(String instanceId) throws ActionNotFoundException, ActionPostErrorException {
        return invoke("Pause", "InstanceID", instanceId) != null;
    }

    public boolean stop(String instanceId) throws ActionNotFoundException, ActionPostErrorException {
        return invoke("Stop", "InstanceID", instanceId) != null;
    }

    /**
     * Seeks to a position given in seconds from the start of the track.
     */
    public boolean seek(int seconds, String instanceId) throws ActionNotFoundException, ActionPostErrorException {
        String target = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return invoke("Seek", "InstanceID", instanceId, "Unit", "REL_TIME", "Target", target) != null;
    }

    /** GetPositionInfo: TrackDuration, RelTime ... (H+:MM:SS); null when refused. */
    public ArgumentList getCurrentVideoArgumentList(String instanceId)
            throws ActionNotFoundException, ActionPostErrorException {
        return invoke("GetPositionInfo", "InstanceID", instanceId);
    }

    /** GetTransportInfo: CurrentTransportState (PLAYING, PAUSED_PLAYBACK, STOPPED ...); null when refused. */
    public ArgumentList getTransportInfoArgumentList(String instanceId)
            throws ActionNotFoundException, ActionPostErrorException {
        return invoke("GetTransportInfo", "InstanceID", instanceId);
    }

    /** GetMediaInfo: CurrentURI, CurrentURIMetaData, MediaDuration ...; null when refused. */
    public ArgumentList getMediaInfoArgumentList(String instanceId)
            throws ActionNotFoundException, ActionPostErrorException {
        return invoke("GetMediaInfo", "InstanceID", instanceId);
    }
}

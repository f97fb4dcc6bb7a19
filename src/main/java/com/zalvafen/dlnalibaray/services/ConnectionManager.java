package com.zalvafen.dlnalibaray.services;

import com.zalvafen.dlnalibaray.devices.MediaRender;
import com.zalvafen.dlnalibaray.utils.ActionNotFoundException;
import com.zalvafen.dlnalibaray.utils.ActionPostErrorException;
import com.zalvafen.dlnalibaray.utils.ServiceException;

import org.cybergarage.upnp.ArgumentList;

/**
 * The renderer's ConnectionManager service, which tells the AVTransport instance of a connection.
 */
public class ConnectionManager extends BaseService {

    public ConnectionManager(MediaRender render) throws ServiceException {
        super(render, "ConnectionManager");
    }

    /** Comma-separated ids of the current connections, e.g. "0"; null when refused. */
    public String getCurrentConnectionIDs() throws ActionNotFoundException, ActionPostErrorException {
        ArgumentList out = invoke("GetCurrentConnectionIDs");
        return out == null ? null : out.getArgument("ConnectionIDs").getValue();
    }

    /**
     * GetCurrentConnectionInfo (AVTransportID, RcsID, ProtocolInfo ...) of the first of the given
     * connection ids; null when refused.
     */
    public ArgumentList getCurrentConnectionInfoArgumentList(String connectionIds)
            throws ActionNotFoundException, ActionPostErrorException {
        String connectionId = connectionIds.split(",")[0].trim();
        return invoke("GetCurrentConnectionInfo", "ConnectionID", connectionId);
    }
}

package com.zalvafen.dlnalibaray.services;

import com.zalvafen.dlnalibaray.devices.MediaRender;
import com.zalvafen.dlnalibaray.utils.ActionNotFoundException;
import com.zalvafen.dlnalibaray.utils.ActionPostErrorException;
import com.zalvafen.dlnalibaray.utils.ServiceException;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;

/**
 * One UPnP service of a media renderer, whose actions are posted as SOAP requests by CyberLink.
 */
public abstract class BaseService {
    protected final Service service;

    protected BaseService(MediaRender render, String serviceName) throws ServiceException {
        if (render == null) {
            throw new ServiceException("No media renderer");
        }
        service = render.getService(serviceName);
        if (service == null) {
            throw new ServiceException(render.getFriendlyName() + " has no " + serviceName + " service");
        }
    }

    /**
     * Posts an action with its input arguments given as name, value pairs.
     *
     * @return a copy of the output arguments, or null when the renderer refused the action with a
     *         UPnP error (e.g. 701, transition not available)
     * @throws ActionPostErrorException when the renderer gave no valid answer
     */
    protected ArgumentList invoke(String actionName, String... args)
            throws ActionNotFoundException, ActionPostErrorException {
        Action action = service.getAction(actionName);
        if (action == null) {
            throw new ActionNotFoundException(actionName);
        }
        // Argument values are kept in the service description shared by every caller, so one call
        // of an action runs at a time.
        synchronized (action.getActionNode()) {
            for (int i = 0; i + 1 < args.length; i += 2) {
                action.setArgumentValue(args[i], args[i + 1]);
            }
            if (!action.postControlAction()) {
                UPnPStatus error = action.getControlStatus();
                if (error != null && error.getCode() > 0) {
                    return null;
                }
                throw new ActionPostErrorException(actionName + " failed, HTTP status " + action.getStatus().getCode());
            }
            ArgumentList result = new ArgumentList();
            ArgumentList outArgs = action.getOutputArgumentList();
            for (int i = 0; i < outArgs.size(); i++) {
                Argument arg = outArgs.getArgument(i);
                result.add(new Argument(arg.getName(), arg.getValue()));
            }
            return result;
        }
    }
}

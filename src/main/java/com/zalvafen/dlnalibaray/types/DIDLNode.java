package com.zalvafen.dlnalibaray.types;

import org.cybergarage.xml.Node;

/**
 * A DIDL-Lite item (title, class, res) to hand to a renderer with SetAVTransportURI.
 */
public class DIDLNode {
    private final Node itemNode;

    public DIDLNode(Node itemNode) {
        this.itemNode = itemNode;
    }

    /** The item's res value: the URI to play. */
    public String getResource() {
        return itemNode.getNodeValue("res");
    }

    /** The item inside a DIDL-Lite document, the form of CurrentURIMetaData. */
    public String toDIDLString() {
        Node res = itemNode.getNode("res");
        // DIDL-Lite requires protocolInfo on res; renderers reject metadata without it.
        if (res != null && res.getAttribute("protocolInfo") == null) {
            res.setAttribute("protocolInfo", "http-get:*:*:*");
        }
        Node didl = new Node("DIDL-Lite");
        didl.setAttribute("xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
        didl.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        didl.setAttribute("xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
        didl.addNode(itemNode);
        return didl.toString();
    }
}

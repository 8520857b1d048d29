package com.applovin.impl;

import app.event.EventBase;
import app.events.PlayerEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merged runnable group (R8); its one case with a caller in the tree is 2, which a web player
 * event handler posts for each event the player page sends: the event's index names its type, the
 * handler's parser turns the JSON into the event, and the handler hands it to its dispatchers. An
 * event the parser makes nothing of, or whose JSON does not parse, is dropped.
 */
public final class PlayerEventTask implements Runnable {
    public final int id;
    public final Object data;
    public final int kind;
    public final Object target;

    public PlayerEventTask(int id, Object data, int kind, Object target) {
        this.id = id;
        this.data = data;
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void run() {
        switch (kind) {
            case 2: {
                PlayerEventHandler handler = (PlayerEventHandler) target;
                Enum type = (Enum) handler.constants[id];
                try {
                    EventBase event = handler.dispatcher.parse(type, new JSONObject((String) data));
                    if (event != null) {
                        handler.dispatch(type, event);
                    }
                } catch (JSONException e) {
                    // a malformed event from the page is dropped
                }
                break;
            }
            default:
                throw new IllegalStateException("No case " + kind);
        }
    }
}

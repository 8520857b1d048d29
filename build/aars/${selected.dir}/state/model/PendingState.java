package state.model;

import java.util.ArrayList;

/**
 * Fields start unset: connected is false and items is null until assigned.
 */
public final class PendingState {
   public boolean connected;
   public ArrayList items;
}

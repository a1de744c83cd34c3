/*
 * Immutable holder for an integer event type, set once at construction.
 */
package vopen.response;

/**
 * 界面事件，type 5 为关机
 */
public class UiEvent {

    private int type;

    public UiEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

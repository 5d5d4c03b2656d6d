/*
 * Tracks keypad input for a Canvas in two forms: boolean held flags for the soft keys, fire, the
 * four directions and keys 1 to 3, and a keyMask bitfield built from GameCanvas direction and fire
 * bits plus two soft-key bits. keyPressed and keyReleased look up the game action, refresh the
 * held flags through updateHeldStates, then set or clear mask bits. Keys 1, 3, 7 and 9 act as
 * diagonals. All state is static, so the constructor and reset reinitialise values shared by every
 * instance.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * 按键处理。
 * <p>
 * 维护方向键、软键与部分数字键的按下状态，
 * 提供 {@link #keyPressed} / {@link #keyReleased}。
 * </p>
 */
public final class KeyHandler {
    private Canvas canvas;
    /**
     * 9999 is assigned whenever no game action is looked up, and soft keys always keep it.
     */
    static int gameAction = 9999;
    static int keyMask = 0;
    static boolean pressed = false;
    /**
     * Kept so that hold() can recompute the flags for the key last pressed.
     */
    private static int lastKey = 0;
    static boolean leftSoftHeld;
    static boolean rightSoftHeld;
    static boolean fireHeld;
    static boolean leftHeld;
    static boolean rightHeld;
    static boolean upHeld;
    static boolean downHeld;
    static boolean key1Held;
    static boolean key2Held;
    static boolean key3Held;
    private static int leftSoftKey;
    private static int rightSoftKey;

    KeyHandler(Canvas canvas) {
        this.canvas = canvas;
        gameAction = 9999;
        keyMask = 0;
        pressed = false;
        lastKey = 0;
        leftSoftKey = -6;
        rightSoftKey = -7;
        // 软键码由字符串解析，覆盖上面的默认值
        String leftSoftCode = "-11";
        String rightSoftCode = "999";
        leftSoftKey = Integer.parseInt(leftSoftCode);
        rightSoftKey = Integer.parseInt(rightSoftCode);
    }

    static void reset() {
        gameAction = 9999;
        keyMask = 0;
        pressed = false;
        lastKey = 0;
    }

    // 按下中的键不再算作按下，提示框打开时不会被当作回答
    static void hold() {
        pressed = false;
        keyMask = 0;
        // pressed is now false, so every flag recomputed here becomes false, except while
        // directionKeysLocked leaves the direction and digit flags unchanged.
        updateHeldStates(lastKey);
    }

    private static void updateHeldStates(int keyCode) {
        // The soft-key flags are set before the lock check, so they still follow the key while
        // GameState.directionKeysLocked is true.
        leftSoftHeld = pressed && leftSoftKey == keyCode;
        rightSoftHeld = pressed && rightSoftKey == keyCode;
        // 锁定时不更新方向键与数字键状态
        if (GameState.directionKeysLocked) {
            return;
        }
        // A digit key or its game action both count. For example, '4' or a key mapped to
        // Canvas.LEFT sets leftHeld. Pressing '2' sets both upHeld and key2Held.
        fireHeld = pressed && (keyCode == '5' || gameAction == Canvas.FIRE);
        leftHeld = pressed && (keyCode == '4' || gameAction == Canvas.LEFT);
        rightHeld = pressed && (keyCode == '6' || gameAction == Canvas.RIGHT);
        upHeld = pressed && (keyCode == '2' || gameAction == Canvas.UP);
        downHeld = pressed && (keyCode == '8' || gameAction == Canvas.DOWN);
        key1Held = pressed && keyCode == '1';
        key2Held = pressed && keyCode == '2';
        key3Held = pressed && keyCode == '3';
    }

    public final void keyPressed(int keyCode) {
        pressed = true;
        lastKey = keyCode;
        gameAction = 9999;
        // Soft keys skip getGameAction, which leaves gameAction at 9999 so it can never match FIRE
        // or a direction below.
        if (lastKey != leftSoftKey && lastKey != rightSoftKey) {
            gameAction = this.canvas.getGameAction(lastKey);
        }

        updateHeldStates(keyCode);
        // Pressing 9 sets RIGHT and DOWN and clears UP and LEFT, so bits left over from an earlier
        // press cannot combine into a conflicting diagonal.
        if (keyCode == Canvas.KEY_NUM9) {
            keyMask |= GameCanvas.RIGHT_PRESSED | GameCanvas.DOWN_PRESSED;
            keyMask &= ~(GameCanvas.UP_PRESSED | GameCanvas.LEFT_PRESSED);
        } else if (keyCode == Canvas.KEY_NUM3) {
            keyMask |= GameCanvas.UP_PRESSED | GameCanvas.RIGHT_PRESSED;
            keyMask &= ~(GameCanvas.LEFT_PRESSED | GameCanvas.DOWN_PRESSED);
        } else if (keyCode == Canvas.KEY_NUM7) {
            keyMask |= GameCanvas.DOWN_PRESSED | GameCanvas.LEFT_PRESSED;
            keyMask &= ~(GameCanvas.UP_PRESSED | GameCanvas.RIGHT_PRESSED);
        } else if (keyCode == Canvas.KEY_NUM1) {
            keyMask |= GameCanvas.UP_PRESSED | GameCanvas.LEFT_PRESSED;
            keyMask &= ~(GameCanvas.RIGHT_PRESSED | GameCanvas.DOWN_PRESSED);
        } else {
            // DOWN is tested first. A key matching '8' or Canvas.DOWN skips every branch below and
            // only adds DOWN_PRESSED.
            if (keyCode != Canvas.KEY_NUM8 && gameAction != Canvas.DOWN) {
                if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    keyMask |= GameCanvas.UP_PRESSED;
                    return;
                }

                // Each matched direction or fire returns at once. Only a key that matches none of
                // them breaks out to the soft-key check.
                softKeys: {
                    if (keyCode != Canvas.KEY_NUM4 && gameAction != Canvas.LEFT) {
                        if (keyCode != Canvas.KEY_NUM6 && gameAction != Canvas.RIGHT) {
                            if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
                                keyMask |= GameCanvas.FIRE_PRESSED;
                                return;
                            }
                            break softKeys;
                        }

                        // Setting one horizontal direction clears the other, so a single press
                        // never leaves LEFT and RIGHT set together.
                        keyMask |= GameCanvas.RIGHT_PRESSED;
                        keyMask &= ~GameCanvas.LEFT_PRESSED;
                        return;
                    }

                    keyMask |= GameCanvas.LEFT_PRESSED;
                    keyMask &= ~GameCanvas.RIGHT_PRESSED;
                    return;
                }

                // Soft keys add mask bits 512 or 1024. Any other unmatched key leaves keyMask
                // unchanged.
                if (keyCode == leftSoftKey) {
                    keyMask |= 512;
                } else if (keyCode == rightSoftKey) {
                    keyMask |= 1024;
                }

                return;
            }

            keyMask |= GameCanvas.DOWN_PRESSED;
        }
    }

    public final void keyReleased(int keyCode) {
        gameAction = 9999;
        // The game action is looked up the same way as in keyPressed, so a release is matched by
        // the same key or action that set the bits.
        if (leftSoftKey != keyCode && rightSoftKey != keyCode) {
            gameAction = this.canvas.getGameAction(keyCode);
        }

        // A diagonal release clears both of its bits. Releasing 1, for example, clears UP and LEFT
        // even if another held key had set one of them.
        if (keyCode == Canvas.KEY_NUM9) {
            keyMask &= ~(GameCanvas.RIGHT_PRESSED | GameCanvas.DOWN_PRESSED);
        } else if (keyCode == Canvas.KEY_NUM3) {
            keyMask &= ~(GameCanvas.UP_PRESSED | GameCanvas.RIGHT_PRESSED);
        } else if (keyCode == Canvas.KEY_NUM7) {
            keyMask &= ~(GameCanvas.LEFT_PRESSED | GameCanvas.DOWN_PRESSED);
        } else if (keyCode == Canvas.KEY_NUM1) {
            keyMask &= ~(GameCanvas.UP_PRESSED | GameCanvas.LEFT_PRESSED);
        } else if (keyCode != Canvas.KEY_NUM8 && gameAction != Canvas.DOWN) {
            if (keyCode != Canvas.KEY_NUM2 && gameAction != Canvas.UP) {
                if (keyCode != Canvas.KEY_NUM4 && gameAction != Canvas.LEFT) {
                    if (keyCode != Canvas.KEY_NUM6 && gameAction != Canvas.RIGHT) {
                        if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
                            keyMask &= ~GameCanvas.FIRE_PRESSED;
                        }
                    } else {
                        keyMask &= ~GameCanvas.RIGHT_PRESSED;
                    }
                } else {
                    keyMask &= ~GameCanvas.LEFT_PRESSED;
                }
            } else {
                keyMask &= ~GameCanvas.UP_PRESSED;
            }
        } else {
            keyMask &= ~GameCanvas.DOWN_PRESSED;
        }

        // pressed is cleared before the update, so every recomputed flag drops to false.
        pressed = false;
        updateHeldStates(keyCode);
    }
}

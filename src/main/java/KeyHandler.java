import javax.microedition.lcdui.Canvas;

/**
 * 按键处理。
 * <p>
 * 维护方向键、软键与部分数字键的按下状态，
 * 提供 {@link #keyPressed} / {@link #keyReleased}。
 * </p>
 */
public final class KeyHandler {
    private Canvas canvas;
    static int gameAction = 9999;
    static int keyMask = 0;
    static boolean pressed = false;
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
        updateHeldStates(lastKey);
    }

    private static void updateHeldStates(int keyCode) {
        leftSoftHeld = pressed && leftSoftKey == keyCode;
        rightSoftHeld = pressed && rightSoftKey == keyCode;
        // 锁定时不更新方向键与数字键状态
        if (GameState.directionKeysLocked) {
            return;
        }
        fireHeld = pressed && (keyCode == '5' || gameAction == 8);
        leftHeld = pressed && (keyCode == '4' || gameAction == 2);
        rightHeld = pressed && (keyCode == '6' || gameAction == 5);
        upHeld = pressed && (keyCode == '2' || gameAction == 1);
        downHeld = pressed && (keyCode == '8' || gameAction == 6);
        key1Held = pressed && keyCode == '1';
        key2Held = pressed && keyCode == '2';
        key3Held = pressed && keyCode == '3';
    }

    public final void keyPressed(int keyCode) {
        pressed = true;
        lastKey = keyCode;
        gameAction = 9999;
        if (lastKey != leftSoftKey && lastKey != rightSoftKey) {
            gameAction = this.canvas.getGameAction(lastKey);
        }

        updateHeldStates(keyCode);
        if (keyCode == 57) {
            keyCode = keyMask;
            keyMask = keyCode | 32 | 64;
            keyMask = keyMask & -7;
        } else if (keyCode == 51) {
            keyCode = keyMask;
            keyMask = keyCode | 2 | 32;
            keyMask = keyMask & -69;
        } else if (keyCode == 55) {
            keyCode = keyMask;
            keyMask = keyCode | 64 | 4;
            keyMask = keyMask & -35;
        } else if (keyCode == 49) {
            keyCode = keyMask;
            keyMask = keyCode | 2 | 4;
            keyMask = keyMask & -97;
        } else {
            if (keyCode != 56 && gameAction != 6) {
                if (keyCode == 50 || gameAction == 1) {
                    keyMask |= 2;
                    return;
                }

                softKeys: {
                    if (keyCode != 52 && gameAction != 2) {
                        if (keyCode != 54 && gameAction != 5) {
                            if (keyCode == 53 || gameAction == 8) {
                                keyMask |= 256;
                                return;
                            }
                            break softKeys;
                        }

                        keyCode = keyMask | 32;
                        keyMask = keyCode;
                        keyMask = keyCode & -5;
                        return;
                    }

                    keyCode = keyMask | 4;
                    keyMask = keyCode;
                    keyMask = keyCode & -33;
                    return;
                }

                if (keyCode == leftSoftKey) {
                    keyMask |= 512;
                } else if (keyCode == rightSoftKey) {
                    keyMask |= 1024;
                }

                return;
            }

            keyMask |= 64;
        }
    }

    public final void keyReleased(int keyCode) {
        gameAction = 9999;
        if (leftSoftKey != keyCode && rightSoftKey != keyCode) {
            gameAction = this.canvas.getGameAction(keyCode);
        }

        if (keyCode == 57) {
            keyMask &= -97;
        } else if (keyCode == 51) {
            keyMask &= -35;
        } else if (keyCode == 55) {
            keyMask &= -69;
        } else if (keyCode == 49) {
            keyMask &= -7;
        } else if (keyCode != 56 && gameAction != 6) {
            if (keyCode != 50 && gameAction != 1) {
                if (keyCode != 52 && gameAction != 2) {
                    if (keyCode != 54 && gameAction != 5) {
                        if (keyCode == 53 || gameAction == 8) {
                            keyMask &= -257;
                        }
                    } else {
                        keyMask &= -33;
                    }
                } else {
                    keyMask &= -5;
                }
            } else {
                keyMask &= -3;
            }
        } else {
            keyMask &= -65;
        }

        pressed = false;
        updateHeldStates(keyCode);
    }
}

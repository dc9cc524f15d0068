package com.velvaro.box.scene;

import org.welnetia.framework.ui.BaseGroup;

public class MainScene extends BaseGroup {
}

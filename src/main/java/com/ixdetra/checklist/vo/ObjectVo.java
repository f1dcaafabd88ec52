package com.ixdetra.checklist.vo;

/**
 * Common type for the widget list. Its rows are MainVo, ItemVo or FolderVo, and the layout is
 * chosen with instanceof.
 */
public interface ObjectVo {

    //맴버변수 없이 시그니처로만 사용

}

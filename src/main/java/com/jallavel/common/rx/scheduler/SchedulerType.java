package com.jallavel.common.rx.scheduler;

public enum  SchedulerType {
    /* ui 线程*/
    _main,

    /* io线程*/
    _io,

    /* io 线程 -- ui 线程*/
    _io_main,

    /* io 线程 -- io 线程*/
    _io_io
}

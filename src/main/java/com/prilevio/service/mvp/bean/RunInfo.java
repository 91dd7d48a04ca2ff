/*
 * Process-wide mutable static walking state: a running flag, the current step count, the stride
 * length in metres and the body weight in kilograms.
 */
package com.prilevio.service.mvp.bean;

public class RunInfo {
    public static boolean isRunning = true;
    public static int thisTimeStep = 0;//当前步数
    public static double stepLen = 0.7;//单位：米
    public static int weight = 60;//单位：千克
}

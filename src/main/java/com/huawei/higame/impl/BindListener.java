package com.huawei.higame.impl;

/**
 * Outcome of StoreServiceHub.bindSerivce.
 */
public interface BindListener
{
  /**
   * The store's service is connected and its signature is valid.
   */
  void bindSuccess();

  /**
   * The service did not connect within the timeout, or its signature is not valid.
   */
  void bindFailure();
}

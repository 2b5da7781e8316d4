/*
 * Empty marker type that bounds the presenter parameter of IBaseView.
 */
package com.cytedex.answer.wiki.mvp.base;

public interface IBasePresenter {
}

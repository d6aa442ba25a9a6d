package cn.com.lorravel.common.interactor;

/**
 * The chat service's side of the session; login and logout call nothing on it.
 */
public interface IMInteractor {
}

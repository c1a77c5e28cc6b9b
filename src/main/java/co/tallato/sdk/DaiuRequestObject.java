/*
 * Groups eight device and app strings (client id, aii, osi, device model, nickname, OS, OS
 * version, app version) into one value. The fields are set only through the constructor.
 */
package co.tallato.sdk;

public final class DaiuRequestObject 
{
	private String client_id;
	private String aii;
	private String osi;
	private String device_model;
	private String device_nickname;
	private String device_os;
	private String device_os_version;
	private String app_version;
	
	public DaiuRequestObject(
		String client_id,
		String aii,
		String osi,
		String device_model,
		String device_nickname,
		String device_os,
		String device_os_version,
		String app_version		
	)
	{
		this.client_id = client_id;
		this.aii = aii;
		this.osi = osi;
		this.device_model = device_model;
		this.device_nickname = device_nickname;
		this.device_os = device_os;
		this.device_os_version = device_os_version;
		this.app_version = app_version;		
	}
		
}

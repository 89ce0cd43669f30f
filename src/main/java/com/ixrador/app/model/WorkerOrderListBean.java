/*
 * Holds a response envelope of a result code, a message and a list of DataBean order records, each
 * with order details and a set of back* fields, all exposed through plain getters and setters.
 * Both classes are Serializable, so the whole list can go through Java object serialization as
 * long as every element's field values are serializable too. getData() and setData() hand over the
 * same List reference with no copy, so changes made through either side are shared.
 */
package com.ixrador.app.model;

import java.io.Serializable;
import java.util.List;

public class WorkerOrderListBean implements Serializable {

  private int code;
  private String message;
  /**
   * Null until set; an unset response and an empty one differ only in whether this is null or an
   * empty list.
   */
  private List<DataBean> data;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class DataBean implements Serializable {

    private String details;
    private String id;
    private String details_url;
    private int status;
    private String goods;
    private String order_time;
    private int type;
	/**
	 * Stored as a long, unlike the String timestamps create_time and order_time; this class does
	 * no conversion between them.
	 */
	private long backCreateTime;

	public long getBackCreateTime() {
		return backCreateTime;
	}

	public void setBackCreateTime(long backCreateTime) {
		this.backCreateTime = backCreateTime;
	}

	private int backStatus;
	/**
	 * Typed Object, as is backOverTime, so it holds whatever value the deserializer or caller
	 * supplies; readers must check its runtime type before casting, and a non-serializable value
	 * here would make serialization of the record fail.
	 */
	private Object backRemarks;

    public String getBackId() {
        return backId;
    }


    public void setBackId(String backId) {
        this.backId = backId;
    }

    /**
     * Java lets instance field declarations follow the methods that use them, so this placement
     * after getBackId and setBackId changes nothing.
     */
    private String backId;
	private String cost;
	private String create_time;
	private Object backOverTime;
	private String backDetailsPicUrl;
	private String worker_id;
	private String backReason;
	private String service_type;
	private String backDetails;

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public Object getBackOverTime() {
		return backOverTime;
	}

	public void setBackOverTime(Object backOverTime) {
		this.backOverTime = backOverTime;
	}

	public String getBackDetailsPicUrl() {
		return backDetailsPicUrl;
	}

	public void setBackDetailsPicUrl(String backDetailsPicUrl) {
		this.backDetailsPicUrl = backDetailsPicUrl;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDetails_url() {
		return details_url;
	}

	public void setDetails_url(String details_url) {
		this.details_url = details_url;
	}

	public String getWorker_id() {
		return worker_id;
	}

	public void setWorker_id(String worker_id) {
		this.worker_id = worker_id;
	}

	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public int getBackStatus() {
		return backStatus;
	}

	public void setBackStatus(int backStatus) {
		this.backStatus = backStatus;
	}

	public Object getBackRemarks() {
		return backRemarks;
	}

	public void setBackRemarks(Object backRemarks) {
		this.backRemarks = backRemarks;
	}

	public String getDetails() {
      return details;
    }

    public void setDetails(String details) {
      this.details = details;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getBackDetails() {
      return backDetails;
    }

    public void setBackDetails(String backDetails) {
      this.backDetails = backDetails;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }
  }
}
